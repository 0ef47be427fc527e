/*
 * Computes the money discount for a basket. Each public entry point asks SumManager for the price
 * of only the items whose cart settings pass a filter, then passes that amount to one private
 * calculation. The regional percentage discount always applies, and in pickup mode a pickup
 * discount is either added to it or the larger of the two is taken. Regional items and pickup
 * discount settings must be present, since they are read with !!.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.DiscountType
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.pref.LocationPref
import com.norneno.domain.Basket
import com.norneno.extension.floorNumber
import kotlin.math.floor
import kotlin.math.max

private const val PERCENT = 100

class DiscountManager(private val regionalSettings: RegionalSettings) {

    /**
     * Only items flagged for both discount and minimum sum count toward the amount.
     */
    fun getDiscountForMinSum(basket: Basket, sumManager: SumManager, isPickup : Boolean): Double {
        return getDiscount(sumManager.getPrice(basket) { it.cartSettings.discount && it.cartSettings.minimumSum}, isPickup)
    }

    fun getDiscountForDelivery(basket: Basket, sumManager: SumManager, isPickup : Boolean): Double {
        return getDiscount(sumManager.getPrice(basket) { it.cartSettings.discount && it.cartSettings.freeDelivery }, isPickup)
    }

    fun getDiscount(basket: Basket, sumManager: SumManager, isPickup : Boolean): Double {
        return getDiscount(sumManager.getPrice(basket) { it.cartSettings.discount }, isPickup)
    }

    /**
     * Example: amount 1000, regional discount 10, round 0, a percent pickup discount of 5 and
     * fromSum under 1000 give total 100 and pickup 50. Summation then returns 150, otherwise 100.
     * A zero amount returns 0 before any settings are read.
     */
    private fun getDiscount(basketAmount: Double, isPickupMode : Boolean): Double {
        if (basketAmount == 0.0) return 0.0
        val totalDiscountForSum = getTotalDiscountForSum(basketAmount)
        if (!isPickupMode) return totalDiscountForSum
        val pickupDiscountForSum = getPickupDiscountForSum(basketAmount)
        val discountSum = if (isSummation()) totalDiscountForSum + pickupDiscountForSum
        else max(totalDiscountForSum, pickupDiscountForSum)
        // The cap applies only in pickup mode, e.g. a fixed pickup amount larger than a small
        // basket.
        return if (discountSum > basketAmount) basketAmount else discountSum
    }

    private fun getTotalDiscountForSum(basketAmount: Double): Double {
        val discount = regionalSettings.items!!.discount
        val round = LocationPref.round
        // A positive round setting goes through floorNumber, otherwise the result is floored to
        // whole units.
        return (basketAmount * discount / PERCENT).let { if (round > 0) it.floorNumber(round) else floor(it) }
    }

    private fun getPickupDiscountForSum(basketAmount: Double): Double {
        val discount = regionalSettings.pickupSettings!!.discount!!
        if (basketAmount < discount.fromSum) return 0.0
        val amount = regionalSettings.pickupSettings!!.discount!!.amount
        return if (regionalSettings.pickupSettings!!.discount!!.type != DiscountType.FIXED)
            // Non-fixed types treat amount as a percent floored to a whole number, while FIXED
            // returns amount unchanged.
            floor((basketAmount * (amount / PERCENT))).toInt().toDouble()
        else
            amount
    }

    private fun isSummation() = regionalSettings.pickupSettings!!.discount!!.isSummation
}
