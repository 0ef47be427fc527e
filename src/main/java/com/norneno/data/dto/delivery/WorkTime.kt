/*
 * Holds a list of WorkTimeDay entries, each carrying its own TimePeriod ranges.
 */
package com.norneno.data.dto.delivery

import java.io.Serializable

data class WorkTime(
    val days: List<WorkTimeDay>
) : Serializable
