package com.norneno.presentation.feature.about.fragment

import android.content.Context
import com.norneno.R
import com.norneno.domain.command.GetAboutCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment
import javax.inject.Inject

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class AboutFragment : BaseMainFragment() {

    @Inject
    lateinit var getAboutCommand: GetAboutCommand

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_about

    companion object {
        const val TAG = "AboutFragment"

        fun newInstance() = AboutFragment()
    }
}
