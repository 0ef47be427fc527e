/*
 * Shows a date as day and month, adding the year only when it differs from the current year,
 * followed by the time as hours and minutes. Both parts go into the notification_time_format
 * string resource, and all patterns use the default locale read when the view is built.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.norneno.R
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.domain.utility.formatHHmm

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var dateFormat: SimpleDateFormat = NorneNoDateFormat("d MMMM", Locale.getDefault())
    private var dateYearFormat: SimpleDateFormat = NorneNoDateFormat("d MMMM yyyy", Locale.getDefault())
    private var timeFormat: SimpleDateFormat = NorneNoDateFormat(formatHHmm, Locale.getDefault())
    private var maskFormat: String = resources.getString(R.string.notification_time_format)

    fun setDate(date: Date) {
        // The current year is read again on each call, so text set earlier isn't refreshed when
        // the year changes.
        val year = NorneNoCalendar.getInstance().get(Calendar.YEAR)
        val calendar = NorneNoCalendar.getInstance().apply {
            time = date
        }
        // A date in another year gets the d MMMM yyyy pattern; one in the current year gets the
        // shorter d MMMM.
        val formattedDate = if (year != calendar.get(Calendar.YEAR)) {
            dateYearFormat.format(date)
        } else {
            dateFormat.format(date)
        }
        val time = timeFormat.format(date)
        // The mask receives the formatted date as its first argument and the time as its second.
        text = String.format(maskFormat, formattedDate, time)
    }
}
