/*
 * Shows each loaded Notification as a list_item_notification row, while LoadingRecyclerAdapter
 * holds the items list.
 */
package com.norneno.presentation.feature.notification.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.Notification
import com.norneno.presentation.base.adapter.loading.LoadingRecyclerAdapter
import com.norneno.presentation.feature.notification.view.NotificationItemView

class NotificationAdapter : LoadingRecyclerAdapter<Notification>() {

    /**
     * The inflated root must be a NotificationItemView, since binding casts itemView to it.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)) {}

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as NotificationItemView).populate(items[position])
    }
}
