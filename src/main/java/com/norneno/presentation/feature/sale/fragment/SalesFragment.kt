package com.norneno.presentation.feature.sale.fragment

import android.content.Context
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class SalesFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_sales

    companion object {
        const val TAG = "SalesFragment"

        fun newInstance() = SalesFragment()
    }
}
