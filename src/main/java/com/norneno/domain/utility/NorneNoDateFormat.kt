/*
 * SimpleDateFormat whose constructors both set the time zone from LocationPref.timezone, read anew
 * for each instance.
 */
package com.norneno.domain.utility

import com.norneno.data.pref.LocationPref
import java.text.SimpleDateFormat
import java.util.Locale

class NorneNoDateFormat : SimpleDateFormat {

    constructor(pattern: String) : super(pattern) {
        timeZone = LocationPref.timezone
    }

    constructor(pattern: String, locale: Locale) : super(pattern, locale) {
        timeZone = LocationPref.timezone
    }

}
