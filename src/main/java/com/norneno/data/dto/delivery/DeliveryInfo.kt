package com.norneno.data.dto.delivery

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills fields from the SerializedName keys, not the Kotlin names. Only extraSumDays and
 * extraDayPeriods are nullable, so only those may be absent.
 */
data class DeliveryInfo(
    @SerializedName("delivery_time") val timeDelivery: Int,   //время доставки
    @SerializedName("other_delivery_time") val extraTimeDelivery: Int,   //дополнительное время
    @SerializedName("other_delivery_time_periods") val extraTimeDeliveryPeriods: List<TimePeriod>,
    @SerializedName("other_delivery_time_mode") val isExtraTime: Boolean,   //дополнительное время по периодам
    @SerializedName("cost_of_delivery") val deliveryCost: Double,
    @SerializedName("minimum_order_amount") val minSumOrder: Double,
    @SerializedName("free_delivery_from") val minSumFreeDelivery: Double,
    @SerializedName("paid_delivery_mode") val isNotFreeDelivery: Boolean,   //платная доставка по наличию мин суммы для бесплатной доставки
    @SerializedName("other_minimum_order_amount") val extraSum: Double,   //альтернативная мин сумма заказа
    @SerializedName("other_minimum_order_amount_days") val extraSumDays: List<Int>?,  //дополнительная мин. сумма по дням недели
    @SerializedName("other_minimum_order_amount_time_periods") val extraDayPeriods: List<TimePeriod>?,
    @SerializedName("other_minimum_order_amount_mode") val isExtraMinSum: Boolean, //дополнительная мин. сумма по времени
) : Serializable
