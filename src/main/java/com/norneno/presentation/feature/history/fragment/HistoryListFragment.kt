package com.norneno.presentation.feature.history.fragment

import android.content.Context
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class HistoryListFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_order_history

    companion object {
        const val TAG = "HistoryListFragment"

        fun newInstance() = HistoryListFragment()
    }
}
