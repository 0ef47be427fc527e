package com.norneno.presentation.feature.personalinfo.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import com.norneno.domain.controller.IController
import javax.inject.Inject

/**
 * Empty for now; its own issue completes it.
 */
class PersonalInfoViewContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var norneNoController: IController
}
