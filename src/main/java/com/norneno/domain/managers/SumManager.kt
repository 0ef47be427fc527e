package com.norneno.domain.managers

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.Basket

class SumManager(private val deliveryManager: DeliveryManager,
                 private val discountManager: DiscountManager,
                 private val regionalSettings: RegionalSettings) {

    // получаем стоимость корзины с учетом доставки и скидки
    fun getTotalPriceWithDeliveryAndDiscount(basket: Basket, isPickup: Boolean = false): Double {
        val discountPrice = discountManager.getDiscount(basket, this, isPickup)

        return getTotalPriceOnlyFood(basket).minus(discountPrice).let {
            // Delivery is added after the discount is taken off, so the discount never reduces the
            // delivery cost itself; pickup orders never pay delivery.
            if (!isPickup) it.plus(getDeliveryPrice(basket, isPickup))
            else it
        }
    }

    // получаем стоимость корзина без учета доставки
    fun getTotalPriceOnlyFood(basket: Basket) = run {
        var price = 0.0
        basket.items.forEach {
            price += getPrice(it)
        }
        price
    }

    // проверяем превышение минимальной суммы заказа
    fun checkMinSum(basket: Basket, isPickup: Boolean) =
        getCurrentMinPrice(basket, isPickup) >= getMinSum(isPickup)

    // получаем текущую стоимость корзины, которая учитывается при проверке минимальной суммы
    fun getCurrentMinPrice(basket: Basket, isPickup: Boolean): Double {
        // Only items flagged for the minimum sum count, less the discount for that purpose.
        return getPrice(basket) { it.cartSettings.minimumSum }.minus(
            discountManager.getDiscountForMinSum(basket, this, isPickup))
    }

    // получаем текущую минимальную сумму
    fun getMinSum(isPickup: Boolean): Double {
        val pickupMinSum = regionalSettings.pickupSettings?.minSum
        // A missing or negative pickup minimum falls back to the delivery minimum.
        return if (isPickup && pickupMinSum != null && pickupMinSum >= 0)
            pickupMinSum
        else
            deliveryManager.minSum
    }

    // получаем стоимость доставки
    fun getDeliveryPrice(basket: Basket, isPickup: Boolean): Double {
        var price = getPrice(basket) { it.cartSettings.freeDelivery }
        price = price.minus(discountManager.getDiscountForDelivery(basket, this, isPickup))
        // Only items flagged for free delivery, less their discount, count toward the threshold.
        return if (deliveryManager.checkFreeDelivery(price))
            0.0
        else
            deliveryManager.deliveryCost
    }

    // получаем стоимость отфильтрованных блюд в корзине
    fun getPrice(basket: Basket, filter: (CartItem) -> Boolean): Double {
        var price = 0.0
        basket.items.filter(filter).forEach { price += getPrice(it) }
        return price
    }

    // получаем стоимость блюда
    fun getPrice(cartItem: CartItem): Double {
        var modifiersCost = 0.0
        // A null modifier list at either level adds nothing to the cost.
        cartItem.chosenParameter.categoryModifiers?.map {
            it.modifiers ?: emptyList()
        }?.flatten()?.forEach {
            modifiersCost += it.count * it.cost
        }
        // Modifier costs are per unit of the dish, so they scale with the item count: count 2,
        // cost 100, one modifier 1 × 20 gives 2*100 + 2*20 = 240.
        return cartItem.count * cartItem.chosenParameter.cost +
            cartItem.count * modifiersCost
    }
}
