package com.norneno.presentation.base.view

/**
 * Shows and hides a progress indicator while something loads.
 */
interface IProgress {
    fun showProgress()
    fun hideProgress()
}
