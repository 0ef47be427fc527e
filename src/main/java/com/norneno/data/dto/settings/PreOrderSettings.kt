/*
 * Maps the pre-order block of a JSON settings payload through Gson key names, and adds readers
 * that take a nullable receiver so callers need no null check first.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreOrderSettings(
    @SerializedName("only_in_work_time")
    val isOnlyWorkTime: Boolean,
    @SerializedName("always")
    val isAlways: Boolean,
    @SerializedName("minimum_time")
    val minimumTime: Int,
    @SerializedName("maximum_days")
    val maximumDays: Int,
    @SerializedName("enable")
    val enable: Boolean
) : Serializable

fun PreOrderSettings?.isEnable(): Boolean {
    return this != null && enable
}

fun PreOrderSettings?.isOnlyWork(): Boolean {
    return this != null && isOnlyWorkTime
}

fun PreOrderSettings?.isAlways(): Boolean {
    return this != null && isAlways
}

/**
 * A null settings object gives 0 instead of null, so callers always get a usable number.
 */
fun PreOrderSettings?.getMinTime(): Int {
    return this?.minimumTime ?: 0
}
