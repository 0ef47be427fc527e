/*
 * Builds an alert dialog with a date wheel and a time wheel bounded by PreOrderManager. The date
 * wheel spans getMinTime to getMaxTime. Each date chosen refills the time wheel with that day's
 * bounds from getTimeBounds, and a day without bounds empties it. OK builds a Calendar from the
 * chosen date and time. Cancel, or OK with either wheel empty, calls nothing.
 */
package com.norneno.presentation.feature.personalinfo.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import com.norneno.R
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import java.util.Calendar

/**
 * The pre-order's day and time, within PreOrderManager's bounds; OK hands the chosen moment, in
 * the city's time zone, to the listener.
 */
class PreOrderDialog(private val context: Context, private val preOrderManager: PreOrderManager, private val listener: (Calendar) -> Unit) {

    /**
     * Inflated with no parent, because setView attaches it to the dialog.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_pre_order, null)
    private val datePicker = view.findViewById<DateWheelPicker>(R.id.pre_order_date)!!
    private val timePicker = view.findViewById<TimeWheelPicker>(R.id.pre_order_time)!!

    fun show(): AlertDialog {
        val minTime = preOrderManager.getMinTime()
        datePicker.setMinTimeMillis(minTime.timeInMillis, false)
        datePicker.setMaxTimeMillis(preOrderManager.getMaxTime().timeInMillis)
        datePicker.dateListener = { year, month, day -> showTimes(year, month, day) }
        // The time wheel is filled for the earliest allowed day before the dialog shows, so it has
        // times before the user touches the date.
        showTimes(minTime.get(Calendar.YEAR), minTime.get(Calendar.MONTH), minTime.get(Calendar.DAY_OF_MONTH))
        return AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ -> choose() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun showTimes(year: Int, month: Int, day: Int) {
        // The day's bounds are asked for by its midnight; the pair's first and second go to the
        // wheel as its minimum and maximum millis.
        val dayStart = at(year, month, day, 0, 0)
        val bounds = preOrderManager.getTimeBounds(dayStart)
        if (bounds == null) {
            timePicker.data = emptyList<Any>()
            return
        }
        timePicker.setMinTimeMillis(bounds.first, false)
        timePicker.setMaxTimeMillis(bounds.second, false)
        timePicker.updateCalendar(dayStart)
    }

    private fun choose() {
        // A null date or time means nothing usable is chosen, so the listener is not called; the
        // dialog still closes, as the positive button always does.
        val date = datePicker.getDate() ?: return
        val time = timePicker.getTime() ?: return
        listener(at(date.year, date.monthOfYear, date.dayOfMonth, time.hours, time.minutes))
    }

    /**
     * The month is zero-based, as Calendar.set expects, and showTimes takes it from
     * Calendar.MONTH. Seconds and milliseconds are zeroed, so equal choices give equal instants.
     * Example: month 0, day 5, hours 18 and minutes 30 give the fifth day of the first month at
     * 18:30:00.000.
     */
    private fun at(year: Int, month: Int, day: Int, hours: Int, minutes: Int): Calendar = NorneNoCalendar.getInstance().apply {
        set(year, month, day, hours, minutes, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
