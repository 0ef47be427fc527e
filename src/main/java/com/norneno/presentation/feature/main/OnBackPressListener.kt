/*
 * False passes Back on to the main screen's own handling.
 */
package com.norneno.presentation.feature.main

/**
 * A section that handles Back itself returns true from onBackPressed.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
