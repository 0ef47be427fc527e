/*
 * A RecyclerView holder for an endless list's status row; each bind passes the model and the
 * listener, which may be null, on to the wrapped status view.
 */
package com.norneno.uikit.endlesslist

import android.support.v7.widget.RecyclerView

class LoadingStatusHolder(private val statusView: ILoadingStatusItemView) : RecyclerView.ViewHolder(statusView.getView()) {

    fun bind(endlessListModel: EndlessListModel, listener: Listener?) {
        statusView.populate(endlessListModel)
        statusView.setListener(listener)
    }

    interface Listener {
        fun onLoadClick()
    }
}
