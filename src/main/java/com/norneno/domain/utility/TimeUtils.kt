/*
 * Converts "HH:mm" strings to milliseconds since midnight and back, and checks whether an hour and
 * minute, by default the current one in LocationPref's zone, fall inside any TimePeriod compared
 * in those milliseconds.
 */
package com.norneno.domain.utility

import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.domain.managers.CrashlyticsManager
import java.util.Calendar
import java.util.Date

internal const val formatHHmm = "HH:mm"

object TimeUtils {

    private val dateFormat by lazy { NorneNoDateFormat(formatHHmm) }

    fun getTime(time: String): Long {
        try {
            // "09:30" gives 9*3600000 + 30*60000 = 34200000; parts after the second are ignored,
            // and a missing or non-numeric part throws, is logged and yields 0.
            val (hours, minutes) = time.split(":").let { it[0].toInt() to it[1].toInt() }
            return (hours * 3600000L) + (minutes * 60000L)
        } catch (err: Exception) {
            CrashlyticsManager.logThrowable(err)
            return 0
        }
    }

    fun getString(time: Long): String {
        return dateFormat.format(Date(time))
    }

    fun containsCurrentTimeInPeriods(periods: List<TimePeriod>): Boolean {
        return containsCurrentTimeInPeriods(periods, NorneNoCalendar.getInstance())
    }

    fun containsCurrentTimeInPeriods(periods: List<TimePeriod>, calendar: Calendar): Boolean {
        // Only hour and minute are used, so seconds within the minute never affect the match.
        val hour: Int = calendar[Calendar.HOUR_OF_DAY]
        val minute: Int = calendar[Calendar.MINUTE]
        for (period in periods) {
            if (containsTimeInPeriod(period, hour, minute)) {
                return true
            }
        }
        return false
    }

    private fun containsTimeInPeriod(timePeriod: TimePeriod, hour: Int, minute: Int): Boolean {
        val time = (hour * 3600000L) + (minute * 60000L)
        // Both bounds are inclusive, so 10:00 (36000000) matches a period ending at 36000000.
        return timePeriod.begin <= time && time <= timePeriod.end
    }

}
