/*
 * A tappable card that shows a phone number and, on tap, passes that same number to
 * NavigationService.callMe.
 */
package com.norneno.presentation.feature.about.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.TextView

import com.norneno.R
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.bind
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.norneno.presentation.utils.NavigationService

class PhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val phoneTextView by bind<TextView>(R.id.about_phone_text)

    fun populate(phone: String) {
        phoneTextView.text = phone
        // Each populate call replaces the previous click listener, so a tap always uses the number
        // passed last.
        setOnClickListener {
            try {
                NavigationService.callMe(context, phone)
            } catch (activityNotFound: ActivityNotFoundException) {
                CrashlyticsManager.logThrowable(activityNotFound)
            }
        }
    }
}
