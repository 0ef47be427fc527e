/*
 * Builds the order history details screen inside a scrolling container. populate asks
 * HistoryOrderManager for titled groups of fields and appends one TitleListView per group to
 * infoGroup. Some groups get extra rows right after their title view: the basket group gets one
 * row per cart item followed by a discount and total summary, and the operation group gets one row
 * per order action. Views are only ever added and never removed, so populate is meant to run once
 * per view instance. The progress methods switch between the progress indicator and the content
 * with the reorder button.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.norneno.R
import com.norneno.data.dto.DiscountType
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderAction
import com.norneno.data.dto.history.OrderTitleModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.bind
import com.norneno.extension.getOrderIcon
import com.norneno.extension.gone
import com.norneno.extension.isNullOrEmpty
import com.norneno.extension.visible
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.history.manager.HistoryOrderManager
import com.norneno.presentation.utils.SnackBarManagers
import com.norneno.uikit.snakbar.ExtendedSnackBar

class HistoryDetailsViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), HistoryDetailsView {

    private val progressView: IProgress by bind(R.id.progress_view)

    private val mainGroup: ScrollView by bind(R.id.history_details_group)
    private val infoGroup: LinearLayout by bind(R.id.history_details_info_group)

    private val reorderView: View by bind(R.id.history_details_reorder)

    private val inflater = LayoutInflater.from(context)

    override fun populate(order: Order) {
        val fields = HistoryOrderManager.createDetailsFields(context, order)

        addFields(fields, order)
    }

    /**
     * Keys are matched against the localized descriptions of BASKET and HISTORY_OPERATION. Extra
     * rows land directly below their group because they are appended right after that group's
     * title view. The groups appear in the map's own iteration order.
     */
    private fun addFields(fields: Map<String, List<ITitleListModel>>, order: Order) {
        val basketField = context.getString(PersonalFields.BASKET.getDescription())
        val historyOperationField = context.getString(PersonalFields.HISTORY_OPERATION.getDescription())

        for ((key, items) in fields) {
            val titleListView = TitleListView(context)
            titleListView.init(key, items)
            infoGroup.addView(titleListView)

            // Keys that match neither description get only their TitleListView.
            when (key) {
                basketField -> addFoodItems(order)
                // The group's own view is passed in so it can be hidden when there are no actions.
                historyOperationField -> addHistoryItems(order.actions, titleListView)
            }
        }
    }

    private fun addFoodItems(order: Order) {
        for (item in order.cartOrder.items) {
            // The row is inflated against infoGroup but not attached, so it picks up that parent's
            // layout params and is then added explicitly below.
            val basketItemView = inflater.inflate(R.layout.list_item_basket, infoGroup, false)

            val basketDetailsItemView = HistoryDetailsFoodView(basketItemView)
            basketDetailsItemView.populate(item)

            infoGroup.addView(basketItemView)
        }

        addOrderCostDiscount(order)
    }

    private fun addOrderCostDiscount(order: Order) {
        // Divider
        val divider = View(context)
        // A blank view with zero width and spacing_normal height acts only as a vertical gap
        // before the summary.
        val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.spacing_normal)
        divider.layoutParams = LinearLayout.LayoutParams(0, dividerHeight)
        infoGroup.addView(divider)

        val titleListView = TitleListView(context)

        val items = ArrayList<ITitleListModel>()

        // A null discount, or one of zero or less, adds no row. For example, 10 is shown as "10%".
        order.cartOrder.discount?.let { discount ->
            if (discount > 0) {
                items += OrderTitleModel(
                        TextDataModelName.ORDER_DISCOUNT,
                        R.drawable.ic_discount,
                        context.getString(TextDataModelName.ORDER_DISCOUNT.hintResId),
                        "$discount%"
                )
            }
        }

        order.cartOrder.discountPickup?.let { discountPickup ->
            if (discountPickup.isNotEmpty()) {
                // discountPickup is a string. For PERCENT it is formatted with the discount_format
                // resource and followed by "%". Any other type parses it as a double and formats
                // it as a cost, so text that is not numeric throws NumberFormatException.
                val formatSaving = when (order.cartOrder.discountType) {
                    DiscountType.PERCENT -> context.getString(R.string.discount_format).format(order.cartOrder.discountPickup) + "%"
                    else -> CostFormatUtility.getInstance().getNewFormatting(discountPickup.toDouble())
                }

                items += OrderTitleModel(
                        TextDataModelName.ORDER_DISCOUNT_PICKUP,
                        R.drawable.ic_discount,
                        context.getString(TextDataModelName.ORDER_DISCOUNT_PICKUP.hintResId),
                        formatSaving
                )
            }
        }

        // The total row is always added, so the summary list is never empty.
        items += OrderTitleModel(
                TextDataModelName.ORDER_TOTAL,
                R.drawable.ic_wallet,
                context.getString(TextDataModelName.ORDER_TOTAL.hintResId),
                CostFormatUtility.getInstance().getNewFormatting(order.total)
        )

        // This summary list is given no title.
        titleListView.init(null, items)
        infoGroup.addView(titleListView)
    }

    private fun addHistoryItems(actions: List<OrderAction>?, actionView: View) {
        // A null or empty list hides the operation group's title view and adds no rows.
        if (actions.isNullOrEmpty()) {
            actionView.gone()
            return
        }

        // The icon is resolved once from SettingsPref.activityField and shared by every action
        // row.
        val orderIcon = getOrderIcon(SettingsPref.activityField)

        actions?.forEach {
            // The cast requires the root of history_actions_view to be a HistoryActionsView. Any
            // other root fails with ClassCastException.
            val historyItemView = inflater.inflate(R.layout.history_actions_view, infoGroup, false) as HistoryActionsView
            historyItemView.populate(it, orderIcon)
            infoGroup.addView(historyItemView)
        }
    }

    override fun setRepeatClick(action: () -> Unit) {
        // Setting a new listener replaces any earlier one, so only the latest action runs.
        reorderView.setOnClickListener {
            action.invoke()
        }
    }


    override fun showProgress() {
        progressView.showProgress()

        // The content and reorder button stay hidden while loading, and hideProgress shows them
        // again.
        mainGroup.gone()
        reorderView.gone()
    }

    override fun hideProgress() {
        progressView.hideProgress()

        mainGroup.visible()
        reorderView.visible()
    }

    override fun showMessage(@StringRes resId: Int) {
        val message = context.getString(resId)
        // The short snackbar is anchored on this view and shown through SnackBarManagers rather
        // than directly.
        val snackBar = ExtendedSnackBar(this, message, Snackbar.LENGTH_SHORT)
        SnackBarManagers.show(snackBar.snackBar)
    }
}
