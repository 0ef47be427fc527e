/*
 * Checks which times TimeWheelPicker offers on one day between a minimum and a maximum time given
 * in milliseconds. Each TimeClass item is read as hours and minutes.
 */
package com.norneno.presentation.base.view.wheelPicker

import com.norneno.domain.utility.NorneNoCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TimeWheelPickerTest {

    @Test
    fun aDayOpenFromTenToTwentyTwoOffersTimesUpToTwentyTwo() {
        // clear() resets every field before the date is set, so day is that date's midnight in
        // NorneNoCalendar's zone.
        val day = NorneNoCalendar.getInstance().apply { clear(); set(2030, Calendar.JANUARY, 15) }
        val hour = 3_600_000L
        val picker = TimeWheelPicker(RuntimeEnvironment.getApplication(), null)
        picker.setMinTimeMillis(day.timeInMillis + 10 * hour, false)
        picker.setMaxTimeMillis(day.timeInMillis + 22 * hour, false)
        picker.updateCalendar(day)

        // Hours and minutes from the day's start, as the order reads them.
        val times = picker.data.map { (it as TimeWheelPicker.TimeClass).let { time -> "%02d:%02d".format(time.hours, time.minutes) } }
        // The opening slot itself counts as begun, so the first offered is five minutes later.
        assertEquals("10:05", times.first())
        assertEquals("22:00", times.last())
        // Five-minute slots from 10:05 to 22:00 inclusive: 12 hours × 12 = 144.
        assertEquals(144, times.size)
    }
}
