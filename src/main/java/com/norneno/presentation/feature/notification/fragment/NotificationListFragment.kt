/*
 * Loads notifications through GetNotificationsCommand on the base fragment's controller and feeds
 * them to NotificationAdapter. The first load passes no cursor, shows the page's progress view and
 * replaces the list. Each later load passes the id of the last shown notification and appends its
 * page. The adapter's load-more hook starts those later loads.
 */
package com.norneno.presentation.feature.notification.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.ws.response.NotificationResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetNotificationsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.notification.adapter.NotificationAdapter

/**
 * The notifications page by page, newest first as the server sends them.
 */
class NotificationListFragment : BaseMainFragment() {

    /**
     * Created with the fragment, so its items outlive a view recreation; onViewCreated then loads
     * the first page again and replaces them.
     */
    private val adapter = NotificationAdapter()

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_notifications

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_notifications_sales, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.list_items)!!.let {
            it.layoutManager = NorneNoLinearLayoutManager(view.context)
            it.adapter = adapter
        }
        // The last shown notification is the cursor of the next page.
        adapter.setLoadMore { adapter.items.lastOrNull()?.let { loadNotifications(it.id) } }
        loadNotifications(null)
    }

    /**
     * A null lastId means the first page. When the list is still empty, load-more finds no last
     * item and starts nothing.
     */
    private fun loadNotifications(lastId: String?) {
        // activity!! and view!! require the fragment to be attached and to have its view when a
        // load starts.
        val callback = ErrorLoadCallback<NotificationResponse>(activity!!)
        // Only the first page shows the full progress view; a later page relies on the adapter's
        // loading row.
        if (lastId == null) callback.progress = view!!.findViewById<View>(R.id.list_progress_view) as IProgress
        // A null list counts as empty: on the first page it clears the adapter, and on a later
        // page it adds nothing.
        callback.onSuccess = {
            val notifications = it.notifications ?: emptyList()
            if (lastId == null) adapter.updateItems(notifications) else adapter.addItems(notifications)
        }
        // Ends the loading row, so that a failed page is not waited for.
        callback.onError = { if (lastId != null) adapter.setShowLoading(false) }
        norneNoController.execute(GetNotificationsCommand(context!!, lastId, adapter.getVisibleThreshold()), callback)
    }

    companion object {
        const val TAG = "NotificationListFragment"

        fun newInstance() = NotificationListFragment()
    }
}
