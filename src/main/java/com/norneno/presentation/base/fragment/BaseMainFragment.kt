/*
 * Adds one requirement to BaseFragment: a title string resource id, which getTitleResId may choose
 * using the given Context.
 */
package com.norneno.presentation.base.fragment

import android.content.Context
import android.support.annotation.StringRes

/**
 * A section of the main screen; the toolbar shows its title while it is open.
 */
abstract class BaseMainFragment : BaseFragment() {

    @StringRes
    abstract fun getTitleResId(context: Context): Int
}
