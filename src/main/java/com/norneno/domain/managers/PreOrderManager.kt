/*
 * Works out pre-order rules from the regional settings and the delivery schedule.
 * isPreOrderRequired joins the settings' isAlways flag with deliveryManager.checkInNotWork().
 * getTimeBounds takes a day's work periods from DeliveryManager and clips them between getMinTime
 * and getMaxTime. Both limits are counted from the current time on each call, so the same day can
 * give different bounds as the clock moves.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.getMinTime
import com.norneno.data.dto.settings.isAlways
import com.norneno.data.dto.settings.isOnlyWork
import com.norneno.domain.utility.NorneNoCalendar
import java.util.Calendar

/**
 * Whether an order must be a pre-order: always, when the settings say so, or while the district
 * is closed.
 */
class PreOrderManager(val regionalSettings: RegionalSettings?, val deliveryManager: DeliveryManager) {

    val isPreOrderRequired: Boolean
        get() = regionalSettings?.preOrderSettings.isAlways() || deliveryManager.checkInNotWork()

    /**
     * The earliest a pre-order may be for: the settings' minimum time, in minutes, from now.
     */
    fun getMinTime(): Calendar = NorneNoCalendar.getInstance().apply { add(Calendar.MINUTE, regionalSettings?.preOrderSettings.getMinTime()) }

    /**
     * The latest: the settings' maximum days from now.
     */
    fun getMaxTime(): Calendar = NorneNoCalendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, regionalSettings?.preOrderSettings?.maximumDays ?: 0) }

    /**
     * The first and last moment offered on the day that starts at dayStart, in millis: the day's
     * work periods when only work time is allowed, else the whole day, within getMinTime and
     * getMaxTime. Null when the day has no work time.
     */
    fun getTimeBounds(dayStart: Calendar): Pair<Long, Long>? {
        // These are offsets from dayStart in millis. Without the only-work setting, the window
        // spans the whole day, from 0 to MILLIS_IN_DAY.
        var begin = 0L
        var end = MILLIS_IN_DAY
        if (regionalSettings?.preOrderSettings.isOnlyWork()) {
            val periods = deliveryManager.getWorkTimeDay(dayStart).periods
            // An empty period list means no work that day, so minOfOrNull gives null and the
            // method returns null at once. Past this line the list is non-empty, so maxOf can't
            // throw.
            begin = periods.minOfOrNull { it.begin } ?: return null
            end = periods.maxOf { it.end }
        }
        val start = dayStart.timeInMillis
        // Example: today's periods run 09:00 to 21:00, the minimum is 30 minutes, the maximum is
        // at least one day, and the call is made at 20:00. The bounds come out as max(09:00,
        // 20:30) to min(21:00, tomorrow), which is 20:30 to 21:00.
        return maxOf(start + begin, getMinTime().timeInMillis) to minOf(start + end, getMaxTime().timeInMillis)
    }

    companion object {
        private const val MILLIS_IN_DAY = 86_400_000L
    }
}
