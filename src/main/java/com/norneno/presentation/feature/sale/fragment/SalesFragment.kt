/*
 * Shows the sales as a list that fills once the server answers. onViewCreated gives the list its
 * layout manager, then runs GetSalesCommand through the injected controller. The callback it
 * passes is bound to the list's progress view and, on success, sets a new SalesAdapter built from
 * the response. Until that answer the list has no adapter and shows nothing.
 */
package com.norneno.presentation.feature.sale.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.ws.response.SalesResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetSalesCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.sale.adapter.SalesAdapter

/**
 * The sales; a tap on one opens or closes its description.
 */
class SalesFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_sales

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_notifications_sales, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! fails at once when the layout lacks list_items, rather than later in the callback.
        val recyclerView = view.findViewById<RecyclerView>(R.id.list_items)!!
        recyclerView.layoutManager = NorneNoLinearLayoutManager(view.context)
        // activity!! throws if the fragment is not attached to an activity at this point.
        val callback = ErrorLoadCallback<SalesResponse>(activity!!)
        // The cast fails unless list_progress_view implements IProgress.
        callback.progress = view.findViewById<View>(R.id.list_progress_view) as IProgress
        // A response whose sales are null gives an empty list rather than a failure; the adapter
        // is only set here, so an error leaves the list without one.
        callback.onSuccess = { recyclerView.adapter = SalesAdapter(it.sales ?: emptyList()) }
        norneNoController.execute(GetSalesCommand(view.context), callback)
    }

    companion object {
        const val TAG = "SalesFragment"

        fun newInstance() = SalesFragment()
    }
}
