/*
 * Shows the shared basket with its sums and leads to checkout. onViewCreated builds
 * DeliveryManager and SumManager from the stored location and regional settings and gives the
 * basket's item list to BasketAdapter. Every change (a count, a removal, a clear) goes through
 * refresh. refresh rebinds the rows, switches between the content and empty views and fills the
 * footer again. The footer reports the pickup choice into isPickup, which both the minimum-sum
 * check and the order form read.
 */
package com.norneno.presentation.feature.basket.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.CartItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.setVisible
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.basket.adapter.BasketAdapter
import com.norneno.presentation.feature.basket.view.BasketFooterView
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity

/**
 * The basket's rows with their counts, the sums with delivery, discount and the pickup switch,
 * and checkout, which opens the order form for MainActivity's request code 2.
 */
class BasketFragment : BaseMainFragment() {

    private lateinit var contentView: View
    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var footerView: BasketFooterView
    /**
     * Built once per view from the stored city, district and delivery info. refresh hands the same
     * instances to the footer.
     */
    private lateinit var deliveryManager: DeliveryManager
    private lateinit var sumManager: SumManager

    /**
     * Delivery by default. Only the footer's callback changes it, and checkout reads it.
     */
    private var isPickup = false

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_basket

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_basket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.findViewById(R.id.basket_content)!!
        emptyView = view.findViewById(R.id.basket_empty)!!
        recyclerView = view.findViewById(R.id.basket_recycler)!!
        footerView = view.findViewById(R.id.basket_footer)!!
        // The menu has stored the settings and delivery info of the location before any section opens.
        val regionalSettings = SettingsPref.regionalSettings!!
        deliveryManager = DeliveryManager(LocationPref.city!!, LocationPref.district!!, SettingsPref.deliveryInfo!!)
        sumManager = SumManager(deliveryManager, DiscountManager(regionalSettings), regionalSettings)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter holds basket.items itself, so changes made on the basket appear after
        // refresh's notifyDataSetChanged.
        recyclerView.adapter = BasketAdapter(basket.items, sumManager) { item, count -> changeCount(item, count) }
        view.findViewById<View>(R.id.basket_clear)!!.setOnClickListener { askToClear() }
        view.findViewById<View>(R.id.basket_checkout)!!.setOnClickListener { checkout() }
        // Runs once, so the empty view, the content and the footer match the basket before any
        // change.
        refresh()
    }

    /**
     * A count of 0 takes the row out.
     */
    private fun changeCount(item: CartItem, count: Int) {
        // Minus on a row with count 1 asks for 0 and removes the item; plus on a count of 2 sets
        // 3.
        if (count > 0) item.count = count else basket.removeItem(item)
        refresh()
    }

    private fun refresh() {
        // Rebinds every row, which also covers a removal that shifts the positions below it.
        recyclerView.adapter!!.notifyDataSetChanged()
        contentView.setVisible(!basket.isEmpty())
        emptyView.setVisible(basket.isEmpty())
        // Filled again on every refresh so the sums follow the new counts. The lambda keeps the
        // last pickup choice the footer reports.
        footerView.populate(basket, SettingsPref.regionalSettings!!, deliveryManager, sumManager) { isPickup = it }
    }

    private fun askToClear() {
        // activity is null once the fragment is detached, and then no dialog is shown.
        activity?.showDialog(R.string.basket_clear_ask) {
            okButton {
                basket.clear()
                refresh()
            }
            cancelButton { }
        }
    }

    private fun checkout() {
        val activity = activity ?: return
        // The minimum depends on pickup, so the check and the message both use the current
        // isPickup.
        if (!sumManager.checkMinSum(basket, isPickup)) {
            val minSum = CostFormatUtility.getInstance().getFormattingString(sumManager.getMinSum(isPickup))
            activity.showDialog(getString(R.string.basket_min_sum, minSum)) { okButton { } }
            return
        }
        // Started from the activity, so that MainActivity sees its own request code come back.
        activity.startActivityForResult(PersonalInfoActivity.getIntent(activity, isPickup), REQUEST_ORDER)
    }

    companion object {
        const val TAG = "BasketFragment"

        /**
         * MainActivity opens the order history when this request answers RESULT_OK.
         */
        const val REQUEST_ORDER = 2

        fun newInstance() = BasketFragment()
    }
}
