package com.norneno.presentation.feature.feedback.fragment

import android.content.Context
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class FeedBackListFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_reviews

    companion object {
        const val TAG = "FeedBackListFragment"

        fun newInstance() = FeedBackListFragment()
    }
}
