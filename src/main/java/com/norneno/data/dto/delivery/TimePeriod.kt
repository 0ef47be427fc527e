/*
 * Wraps a period string of the form "start - end" and lazily parses each side into a Long time
 * through TimeUtils.getTime, computing each value once on first access.
 */
package com.norneno.data.dto.delivery

import com.norneno.domain.utility.TimeUtils
import java.io.Serializable

data class TimePeriod(
    val period: String
) : Serializable {
    val begin: Long by lazy {
        // Empty text or a lone "-" yields 0 for both begin and end.
        if (period.isNotEmpty() && period != "-") {
            val list = period.split(" - ")
            TimeUtils.getTime(list[0])
        } else 0L
    }
    val end: Long by lazy {
        if (period.isNotEmpty() && period != "-") {
            val list = period.split(" - ")
            TimeUtils.getTime(list[1])
        } else 0L
    }

    override fun toString(): String {
        return period
    }
}
