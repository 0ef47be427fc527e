/*
 * LoadingStatusHolder wraps one of these: getView gives the row's view, populate takes the list's
 * state, and setListener takes the load-click listener or null.
 */
package com.norneno.uikit.endlesslist

import android.view.View

/**
 * The row at the end of an endless list.
 */
interface ILoadingStatusItemView {
    fun populate(endlessListModel: EndlessListModel)

    fun setListener(listener: LoadingStatusHolder.Listener?)

    fun getView(): View
}
