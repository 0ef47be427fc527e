package com.norneno.presentation.feature.chat

import android.content.Context
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class ChatMainFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.support_chat

    companion object {
        const val TAG = "ChatMainFragment"

        fun newInstance() = ChatMainFragment()
    }
}
