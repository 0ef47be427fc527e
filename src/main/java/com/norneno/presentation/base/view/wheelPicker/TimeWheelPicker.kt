/*
 * Offers times of day in five-minute steps as wheel entries, limited by a minimum and maximum
 * instant measured against a reference calendar. Changing the reference rebuilds the slots in
 * initTimes, and so does changing a bound unless update is false. A rebuild keeps the previously
 * selected hour and minute selected while they are still offered. Each TimeClass holds hours and
 * minutes, made directly or from a millisecond offset, and matching uses only those two fields.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.domain.utility.formatHHmm
import java.util.Calendar
import java.util.Locale

class TimeWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    WheelPicker(context, attrs) {

    private val dateFormat: NorneNoDateFormat by lazy { NorneNoDateFormat(formatHHmm, Locale.getDefault()) }

    inner class TimeClass {

        var hours: Int = 0
        var minutes: Int = 0

        private val calendar: Calendar by lazy {
            NorneNoCalendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hours)
                set(Calendar.MINUTE, minutes)
            }
        }

        constructor(hours: Int, minutes: Int) {
            this.hours = hours
            this.minutes = minutes
        }

        /**
         * Splits an offset into whole minutes: 4,500,000 ms gives 75 minutes, so 1 hour and 15
         * minutes. Seconds are dropped.
         */
        constructor(dayMillis: Long) {

            val mins = dayMillis / MILLIS_IN_MINUTE
            val minutesInHour: Long = 60

            this.hours = (mins / minutesInHour).toInt()
            this.minutes = (mins % minutesInHour).toInt()
        }

        override fun toString(): String {
            return dateFormat.format(calendar.time)
        }
    }

    private val times = mutableListOf<TimeClass>()

    private var maxTime: Calendar =
        NorneNoCalendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
    private var minTime: Calendar =
        NorneNoCalendar.getInstance()

    /**
     * Reference instant that slot offsets are measured from. updateCalendar stores the caller's
     * object itself, so the caller's later changes show up on the next rebuild.
     */
    private var calendar =
        NorneNoCalendar.getInstance()

    fun setMaxTimeMillis(timeMillis: Long, update: Boolean = true) {
        maxTime.timeInMillis = timeMillis
        if (update) {
            initTimes()
        }
    }

    fun setMinTimeMillis(timeMillis: Long, update: Boolean = true) {
        minTime.timeInMillis = timeMillis
        if (update) {
            initTimes()
        }
    }

    fun updateCalendar(calendar: Calendar) {
        this.calendar = calendar
        initTimes()
    }

    // Builds 5-minute slots between minTime and maxTime relative to calendar, at most one day of them
    private fun initTimes() {
        val timeStep: Long = MILLIS_IN_MINUTE * 5


        val timeItems = mutableListOf<TimeClass>()

        // Read before clearing, while the wheel position still points into the old list.
        val previousTime = times.getOrNull(currentItemPosition)

        times.clear()
        val now = calendar.timeInMillis

        var end = maxTime.timeInMillis - now
        var startOffset = minTime.timeInMillis - now
        // Equal bounds offer a full day rather than no slots.
        if (end == startOffset) {
            end += MILLIS_IN_DAY
        }

        // The slot count comes from the span between the bounds, before startOffset is clamped: a
        // minimum 12 min and a maximum 72 min after the reference give 60 / 5 = 12 slots.
        end = (end - startOffset) / MILLIS_IN_MINUTE / 5

        // 288 slots is one day of five-minute steps.
        if (end > 12 * 24) end = 12 * 24

        // A minimum already past starts slots at the reference instant.
        startOffset = if (startOffset <= 0) 0 else startOffset

        // A slot already in progress is skipped
        var firstSlot = startOffset / timeStep
        if (firstSlot != 0L) {
            firstSlot += 1
        }
        // end is the count of slots offered, so they run from the first one for that many.
        for (position in firstSlot until firstSlot + end) {
            // In that example, firstSlot is 2 + 1 = 3, so slots run from offset 15 min to 70 min.
            // They read as clock times when the reference holds midnight.
            val time = TimeClass(position * timeStep)
            timeItems.add(time)
        }
        times.addAll(timeItems)

        this.data = times
        selectTime(previousTime)
    }

    fun selectTime(hours: Int, minutes: Int) {
        selectTime(TimeClass(hours, minutes))
    }


    private fun selectTime(time: TimeClass?) {
        if (time != null) {
            var index = times.indexOfFirst { it.hours == time.hours && it.minutes == time.minutes }
            // An unmatched time selects the first slot.
            index = if (index < 0) 0 else index
            setSelectedItemPosition(index, false)
        }
    }

    // The slots shown: data set elsewhere, such as a closed day's empty list, replaces times.
    fun getTime(): TimeClass? {
        return data.getOrNull(currentItemPosition) as TimeClass?
    }

    companion object {
        private const val MILLIS_IN_MINUTE = 60_000L
        private const val MILLIS_IN_DAY = 86_400_000L
    }

}
