/*
 * Holds a list of TimePeriod ranges and, like WorkTime, implements Serializable.
 */
package com.norneno.data.dto.delivery

import java.io.Serializable

data class WorkTimeDay(
    val periods: List<TimePeriod>
) : Serializable
