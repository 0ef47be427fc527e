/*
 * Shows a wheel of consecutive calendar days starting at a minimum instant and reports the chosen
 * day as year, zero-based month and day of month. Setting either bound rebuilds the list unless
 * update is false. The picker listens to its own selections and forwards them to dateListener.
 * selectDate only fires that listener when toggleListener is set.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil

class DateWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    WheelPicker(context, attrs), WheelPicker.OnItemSelectedListener {
    private val dateFormat: NorneNoDateFormat by lazy { NorneNoDateFormat("EEE dd MMM", Locale.getDefault()) }

    /**
     * One wheel entry, matched against others field by field. Its calendar is built only when
     * first formatted and keeps the clock time of that moment.
     */
    inner class DateClass(
        val year: Int,
        val monthOfYear: Int,
        val dayOfMonth: Int
    ) {

        private val calendar: Calendar by lazy {
            NorneNoCalendar.getInstance().apply {
                set(year, monthOfYear, dayOfMonth)
            }
        }


        override fun toString(): String {
            return dateFormat.format(calendar.time)
        }
    }

    var dateListener: ((year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit)? = null

    private val days = mutableListOf<DateClass>()

    private val minDateTime: Calendar =
        NorneNoCalendar.getInstance()
    private val maxDateTime: Calendar =
        NorneNoCalendar.getInstance().apply { timeInMillis += MILLIS_IN_DAY * 7 }

    init {
        // Every wheel selection is routed through onItemSelected. Assigning another listener
        // elsewhere stops dateListener from firing.
        onItemSelectedListener = this
    }

    fun setMinTimeMillis(timeMillis: Long, update: Boolean = true) {
        minDateTime.timeInMillis = timeMillis
        if (update) {
            initDays()
        }
    }

    fun setMaxTimeMillis(timeMillis: Long, update: Boolean = true) {
        maxDateTime.timeInMillis = timeMillis
        // The extra minute makes a maximum on an exact day boundary count its own day: the minimum
        // plus 2 days gives ceil(2.0007) = 3 entries.
        maxDateTime.add(Calendar.MINUTE, 1)
        if (update) {
            initDays()
        }
    }

    /**
     * Builds exactly daysCount days from the minimum and ignores the maximum. A zero or negative
     * count leaves the wheel empty.
     */
    fun initDays(daysCount: Int) {
        initDaysCount(daysCount)
    }

    private fun initDays() {
        val daysCount =
            ceil((maxDateTime.timeInMillis - minDateTime.timeInMillis).toDouble() / MILLIS_IN_DAY).toInt()
        initDaysCount(daysCount)
    }

    private fun initDaysCount(daysCount: Int) {
        val calendar = NorneNoCalendar.getInstance().apply { timeInMillis = minDateTime.timeInMillis }

        days.clear()
        days.addAll((0 until daysCount).map {
            // The first entry is the minimum's own date, and each later one steps a day, so
            // Calendar handles month and year rollovers.
            if (it != 0) calendar.add(Calendar.DAY_OF_MONTH, 1)
            DateClass(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        })
        data = days
    }

    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
        // getOrNull skips positions outside the list, such as after it was rebuilt shorter.
        days.getOrNull(position)?.let {
            dateListener?.invoke(it.year, it.monthOfYear, it.dayOfMonth)
        }
    }

    fun selectDate(calendar: Calendar, toggleListener: Boolean = false) {
        selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), toggleListener)
    }

    fun selectDate(year: Int, monthOfYear: Int, dayOfMonth: Int, toggleListener: Boolean = false) {
        selectDate(DateClass(year, monthOfYear, dayOfMonth), toggleListener)
    }

    private fun selectDate(date: DateClass?, toggleListener: Boolean = false) {
        if (date != null) {
            var index = days.indexOfFirst {
                it.year == date.year &&
                        it.monthOfYear == date.monthOfYear &&
                        it.dayOfMonth == date.dayOfMonth
            }
            // A date not in the list falls back to the first day. With toggleListener set, the
            // listener still receives the requested date, not the one shown.
            if (index < 0) index = 0
            if (toggleListener) dateListener?.invoke(date.year, date.monthOfYear, date.dayOfMonth)
            setSelectedItemPosition(index, false)
        }
    }

    fun getDate(): DateClass? {
        return days.getOrNull(currentItemPosition)
    }

    companion object {
        private const val MILLIS_IN_DAY = 86_400_000L
    }
}
