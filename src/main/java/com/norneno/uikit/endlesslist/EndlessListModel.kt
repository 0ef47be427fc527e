/*
 * Handed to the status row's populate, which can read only whether a page is loading.
 */
package com.norneno.uikit.endlesslist

/**
 * The state of a list that loads its next page at the end.
 */
interface EndlessListModel {
    fun isLoadingInProgress(): Boolean
}
