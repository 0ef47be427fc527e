/*
 * Lets a containing card remove the divider under this row.
 */
package com.norneno.presentation.feature.about.view

/**
 * A row of an about card, with a divider below it.
 */
interface DividerView {

    fun hideDivider()
}
