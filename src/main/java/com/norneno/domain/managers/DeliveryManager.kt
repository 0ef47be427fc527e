/*
 * Answers delivery questions for one district of a city: whether it is outside working hours, what
 * the minimum order and delivery time are, and whether a sum qualifies for free delivery. Working
 * days are looked up by turning the calendar weekday into a Monday-first index into the district's
 * day list. A district that is closed can fall back to the hours of its redirect district.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.delivery.WorkTimeDay
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.TimeUtils

import java.util.Calendar

class DeliveryManager(private val city: City, private val district: District, private val deliveryInfo: DeliveryInfo) {

    @JvmOverloads
    fun checkInNotWork(calendar: Calendar = NorneNoCalendar.getInstance()): Boolean {

        // The day list must hold seven entries, Monday first; for example, Wednesday has
        // DAY_OF_WEEK 4, which converts to 3 and gives index 2.
        val indexInArray = getConvertToRussianWeekDays(calendar) - 1

        val day = district.workTime.days[indexInArray]
        val isInWorkTime = TimeUtils.containsCurrentTimeInPeriods(day.periods, calendar)

        // A redirect id of 0 means none; otherwise the answer depends only on the redirect
        // district's hours for the same weekday.
        if (!isInWorkTime && district.redirectDistrictId != 0)
            return checkInNotWorkRedirectDistrict(calendar, indexInArray)

        return !isInWorkTime
    }

    fun getWorkTimeDay(calendar: Calendar): WorkTimeDay {
        val indexInArray = getConvertToRussianWeekDays(calendar) - 1
        return district.workTime.days[indexInArray]
    }

    private fun checkInNotWorkRedirectDistrict(calendar: Calendar, indexInArray: Int): Boolean {
        val workTimeDay = city.districts!!
                .firstOrNull { it.id == district.redirectDistrictId }
                ?.workTime
                ?.days
                ?.get(indexInArray)
        // A missing redirect district or day counts as not working.
        return workTimeDay == null
                || !TimeUtils.containsCurrentTimeInPeriods(workTimeDay.periods, calendar)
    }

    private fun getConvertToRussianWeekDays(calendar: Calendar): Int {
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday as 1, so this maps Monday (2) to 1, Saturday (7) to 6 and Sunday
        // to 7.
        return if (day != Calendar.SUNDAY) day - 1 else 7
    }

    val isNotFreeDelivery: Boolean get() {
        return deliveryInfo.isNotFreeDelivery
    }

    val minSumForFreeDelivery: Double get() {
        return deliveryInfo.minSumFreeDelivery
    }

    val deliveryCost: Double get() {
        return deliveryInfo.deliveryCost
    }

    val minSum: Double get() {
        return if (checkExtraSum(deliveryInfo)) deliveryInfo.extraSum else deliveryInfo.minSumOrder
    }

    private fun checkExtraSum(deliveryInfo: DeliveryInfo): Boolean {
        if (!deliveryInfo.isExtraMinSum)
            return false

        // Reads the current time rather than a calendar passed in by a caller.
        val numberDayWeek = getConvertToRussianWeekDays(NorneNoCalendar.getInstance())

        return (deliveryInfo.extraSumDays?.contains(numberDayWeek) ?: false)
                && TimeUtils.containsCurrentTimeInPeriods(deliveryInfo.extraDayPeriods!!)

    }

    val timeDelivery: Int get() = if (checkExtraTimeDelivery(deliveryInfo)) deliveryInfo.extraTimeDelivery
    else deliveryInfo.timeDelivery

    private fun checkExtraTimeDelivery(deliveryInfo: DeliveryInfo): Boolean =
            deliveryInfo.isExtraTime
                    && TimeUtils.containsCurrentTimeInPeriods(deliveryInfo.extraTimeDeliveryPeriods)

    /**
     * The sum is truncated first. With a threshold of 500, a sum of 499.9 becomes 499 and fails,
     * while 500.5 becomes 500 and passes. A threshold below 1 never passes.
     */
    fun checkFreeDelivery(sum: Double): Boolean = !isNotFreeDelivery
            || (deliveryInfo.minSumFreeDelivery in 1.0..sum.toInt().toDouble())

}
