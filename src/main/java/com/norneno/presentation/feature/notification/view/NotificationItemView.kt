/*
 * Fills a rounded, shadowed card with a notification's message and date, taken from two bound
 * child views.
 */
package com.norneno.presentation.feature.notification.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet

import com.norneno.R
import com.norneno.data.dto.Notification
import com.norneno.extension.bind
import com.norneno.presentation.base.view.IconDateTextView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView

class NotificationItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val messageTextView: IconDateTextView by bind(R.id.item_notification_text)
    private val dateTextView: IconDateTextView by bind(R.id.item_notification_date)

    /**
     * Overwrites both fields on every call, so a reused item shows only the latest notification.
     */
    fun populate(notification: Notification) {
        messageTextView.text = notification.message
        dateTextView.date = notification.date
    }

}
