/*
 * One weekday row of opening hours: setSchedule turns a Monday-based day index into a localized
 * weekday name, and a TimePeriod into its printed hours or the day-off label. A single calendar
 * per view is created lazily and reused by every setSchedule call.
 */
package com.norneno.presentation.feature.about.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.extension.bind
import com.norneno.extension.gone

import java.util.Calendar
import java.util.Locale

class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DividerView {

    private val dayTextView by bind<TextView>(R.id.about_week_day)
    private val workTimeTextView by bind<TextView>(R.id.about_work_time)
    private val dividerView by bind<View>(R.id.about_divider)
    private val calendar by lazy { NorneNoCalendar.getInstance() }

    fun setSchedule(dayOfWeek: Int, timePeriod: TimePeriod) {
        // Index 0 maps to Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = dayOfWeek + Calendar.MONDAY
        // capitalize uppercases the first letter for locales that print weekday names in
        // lowercase.
        val day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()).capitalize()
        dayTextView.text = day
        // Trimming lets padded output still match the dash check below.
        var workTime = timePeriod.toString().trim()
        // An empty period prints as "-" and means the day off
        if (workTime == "-") {
            workTime = context.getString(R.string.about_day_off)
        }
        workTimeTextView.text = workTime
    }

    override fun hideDivider() {
        dividerView.gone()
    }
}
