/*
 * Builds Calendars in LocationPref's time zone, which is read once on first use and then kept.
 */
package com.norneno.domain.utility

import com.norneno.data.pref.LocationPref
import java.util.Calendar
import java.util.TimeZone

object NorneNoCalendar {

    private val timeZone: TimeZone by lazy { LocationPref.timezone }

    fun getInstance(): Calendar {
        return Calendar.getInstance(timeZone)
    }

}
