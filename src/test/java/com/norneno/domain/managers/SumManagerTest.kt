/*
 * Checks SumManager's totals on baskets of the PIZZA food, which costs 500 each by these numbers.
 * DeliveryManager gets one city and district with a delivery cost of 100, a minimum order of 300
 * and free delivery from 1500. The sumManager helper adds an items discount in percent and a
 * pickup discount given as JSON. The tests trace how delivery, the items discount and the pickup
 * discount combine in getTotalPriceWithDeliveryAndDiscount.
 */
package com.norneno.domain.managers

import com.norneno.PIZZA
import com.norneno.WORK_TIME
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.Basket
import com.norneno.fromJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The basket's totals: food, delivery below the free-delivery threshold, and the regional and
 * pickup discounts.
 */
@RunWith(RobolectricTestRunner::class)
class SumManagerTest {

    private val city: City = fromJson("""{"id":1,"branch_id":1,"chain_id":1,"name":"Oslo","timezone":"Europe/Oslo",
        "districts":[{"id":1,"name":"Centre","phone":"+4700000000","work_time":$WORK_TIME}]}""")

    private val deliveryInfo: DeliveryInfo = fromJson("""{"delivery_time":60,"other_delivery_time":0,"other_delivery_time_periods":[],
        "other_delivery_time_mode":false,"cost_of_delivery":100.0,"minimum_order_amount":300.0,"free_delivery_from":1500.0,
        "paid_delivery_mode":true,"other_minimum_order_amount":0.0,"other_minimum_order_amount_mode":false}""")

    /**
     * itemsDiscount fills items.discount. Pickup is always enabled here, with a minimum sum of
     * 200.
     */
    private fun sumManager(itemsDiscount: Int, pickupDiscount: String): SumManager {
        val regionalSettings: RegionalSettings = fromJson("""{"items":{"discount":$itemsDiscount},
            "pickup":{"enable":true,"minimum_sum":200.0,"discount":$pickupDiscount}}""")
        val deliveryManager = DeliveryManager(city, city.districts!![0], deliveryInfo)
        return SumManager(deliveryManager, DiscountManager(regionalSettings), regionalSettings)
    }

    private fun basket(count: Int) = Basket().apply {
        addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = count })
    }

    private val noPickupDiscount = """{"amount":0.0,"summation":false,"type":"fixed","from_sum":0.0}"""

    @Test
    fun deliveryIsPaidBelowTheFreeDeliveryThreshold() {
        val sumManager = sumManager(0, noPickupDiscount)
        assertEquals(1000.0, sumManager.getTotalPriceOnlyFood(basket(2)), 0.0)
        // 1000 is below 1500, so the delivery cost of 100 is added, giving 1100.
        assertEquals(1100.0, sumManager.getTotalPriceWithDeliveryAndDiscount(basket(2)), 0.0)
        // Three pizzas make exactly 1500, the threshold, and pay no delivery.
        assertEquals(1500.0, sumManager.getTotalPriceWithDeliveryAndDiscount(basket(3)), 0.0)
        // Pickup never pays delivery.
        assertEquals(1000.0, sumManager.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
    }

    @Test
    fun theDeliveryMinimumNeedsNoPickupSettings() {
        // Settings with no pickup section at all.
        val regionalSettings: RegionalSettings = fromJson("""{"items":{"discount":0}}""")
        val sumManager = SumManager(DeliveryManager(city, city.districts!![0], deliveryInfo), DiscountManager(regionalSettings), regionalSettings)
        // One pizza (500) reaches the 300 minimum; an empty basket does not.
        assertEquals(listOf(true, false), listOf(basket(1), Basket()).map { sumManager.checkMinSum(it, false) })
    }

    @Test
    fun regionalPercentDiscountIsTakenOff() {
        val sumManager = sumManager(10, noPickupDiscount)
        // 10 % of 1000 is 100.
        assertEquals(100.0, DiscountManager(fromJson("""{"items":{"discount":10}}""")).getDiscount(basket(2), sumManager, false), 0.0)
        // 1000 − 100 of discount + 100 of delivery = 1000.
        assertEquals(1000.0, sumManager.getTotalPriceWithDeliveryAndDiscount(basket(2)), 0.0)
    }

    @Test
    fun pickupDiscountIsSummedOrTheLargerOneTaken() {
        val fixedSummed = sumManager(10, """{"amount":150.0,"summation":true,"type":"fixed","from_sum":0.0}""")
        // Summed: the 10 % (100) plus the fixed 150 comes off 1000, leaving 750.
        assertEquals(750.0, fixedSummed.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
        val fixedLarger = sumManager(10, """{"amount":150.0,"summation":false,"type":"fixed","from_sum":0.0}""")
        // Not summed: only the larger of 100 and 150 comes off, leaving 850.
        assertEquals(850.0, fixedLarger.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
        val percent = sumManager(0, """{"amount":20.0,"summation":false,"type":"percent","from_sum":0.0}""")
        // 20 % of 1000 is 200, with no items discount, leaving 800.
        assertEquals(800.0, percent.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
        // Below from_sum there is no pickup discount, and a discount never exceeds the basket.
        val fromSum = sumManager(0, """{"amount":150.0,"summation":false,"type":"fixed","from_sum":2000.0}""")
        // 1000 is below from_sum 2000, so the full 1000 is paid.
        assertEquals(1000.0, fromSum.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
        val capped = sumManager(0, """{"amount":5000.0,"summation":false,"type":"fixed","from_sum":0.0}""")
        // 5000 off a 1000 basket stops at 1000, leaving 0.
        assertEquals(0.0, capped.getTotalPriceWithDeliveryAndDiscount(basket(2), true), 0.0)
    }
}
