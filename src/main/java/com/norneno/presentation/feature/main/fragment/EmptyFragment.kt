/*
 * A section that overrides only its injection, through the app component, and its title, which is
 * always the app name; newInstance and TAG let the main screen create and find it.
 */
package com.norneno.presentation.feature.main.fragment

import android.content.Context
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * Shown for a drawer item that has no section of its own.
 */
class EmptyFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.app_name

    companion object {
        const val TAG = "EmptyFragment"

        fun newInstance() = EmptyFragment()
    }
}
