/*
 * Builds the JSON body for a new order from the basket, the form inputs, the chosen pickup
 * address, the payment and an optional preorder time. getOrder is the only public method. It puts
 * together an info object from the stored location settings and the payment, a cart array from the
 * basket items and their chosen modifiers, and a fields object from the form values. The basket,
 * location and modifier settings are read on every call, so the result reflects their state when
 * getOrder runs.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Locale

private const val KEY_ID = "id"

private const val KEY_COUNT = "count"

class OrderManager(private val basket: Basket) {

    /**
     * Formats the preorder time as year-month-day and 24-hour time with seconds, in the device's
     * default locale.
     */
    private val simpleDateFormat: NorneNoDateFormat = NorneNoDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun getOrder(values: Map<ITitleListModel, ITextViewInput>,
                 currentPickupAddress: PickupAddress?,
                 currentPayment: Payment,
                 preOrder: Calendar?): JsonObject {
        // Each call builds a fresh object. Its action is always "new", and info, cart and fields
        // are always present, even when the cart or fields come out empty.
        val json = JsonObject()
        json.addProperty("action", "new")
        json.add("info", buildInfoObject(currentPickupAddress, currentPayment, preOrder))
        json.add("cart", buildCartItemsArray(basket.items))
        json.add("fields", buildFieldsArray(values, currentPayment.isCash))
        return json
    }

    /**
     * The chain, branch and district ids come straight from LocationPref. The pickup address and
     * preorder date are added only when given, so an order with neither has no such keys.
     */
    private fun buildInfoObject(currentPickupAddress: PickupAddress?, currentPayment: Payment, preOrder: Calendar?): JsonObject {
        val chainId = LocationPref.chainId
        val branchId = LocationPref.branchId
        val districtId = LocationPref.districtId

        val infoObject = JsonObject()
        infoObject.addProperty("chain_id", chainId)
        infoObject.addProperty("branch_id", branchId)
        infoObject.addProperty("district_id", districtId)
        if (currentPickupAddress != null) infoObject.addProperty("pickup_address_id", currentPickupAddress.id)
        if (preOrder != null) infoObject.addProperty("date_preorder", simpleDateFormat.format(preOrder.time))
        // ONLINE payments send their id as payment_id and OFFLINE ones send it as payment_method.
        // Any other type adds no payment key at all.
        when (currentPayment.type) {
            PaymentType.ONLINE -> infoObject.addProperty("payment_id", currentPayment.id)
            PaymentType.OFFLINE -> infoObject.addProperty("payment_method", currentPayment.id)
            else -> {
            }
        }
        return infoObject
    }

    /**
     * Each cart item becomes an object holding the item's parameterId as id and its count. A
     * modifiers array is attached only when ModifiersManager counts more than zero modifiers for
     * the chosen parameter, so an item without modifiers sends just the two keys.
     */
    private fun buildCartItemsArray(items: List<CartItem>): JsonArray {
        val cartItemsArray = JsonArray()
        // One ModifiersManager serves the whole loop and is built from the current activityField
        // setting.
        val modifiersManager = ModifiersManager(SettingsPref.activityField)
        for (cartItem in items) {
            val cartItemObject = JsonObject()
            cartItemObject.addProperty(KEY_ID, cartItem.parameterId)
            cartItemObject.addProperty(KEY_COUNT, cartItem.count)
            val modifierCount = modifiersManager.getModifiersCount(cartItem.chosenParameter)
            if (modifierCount > 0) cartItemObject.add("modifiers", buildModifiersArray(cartItem))
            cartItemsArray.add(cartItemObject)
        }
        return cartItemsArray
    }

    /**
     * Flattens every modifier category of the chosen parameter into one array. A null category
     * list yields an empty array.
     */
    private fun buildModifiersArray(item: CartItem): JsonArray {
        val modifiersArray = JsonArray()
        val categoryModifiers = item.chosenParameter.categoryModifiers
        categoryModifiers
                ?.forEach { m -> addModifierInArrays(modifiersArray, m) }
        return modifiersArray
    }


    private fun addModifierInArrays(modifiersArray: JsonArray, categoryModifiers: CategoryModifiers) {
        // A null modifiers list holds no chosen modifier.
        val modifiers = categoryModifiers.modifiers.orEmpty()
        for (modifier in modifiers) {
            // Only modifiers actually chosen are sent
            if (modifier.count == 0) continue

            // For example, a modifier with id 5 chosen twice gives an object with id 5 and count
            // 2.
            val modifierObject = JsonObject()
            modifierObject.addProperty(KEY_ID, modifier.id)
            modifierObject.addProperty(KEY_COUNT, modifier.count)
            modifiersArray.add(modifierObject)
        }
    }

    /**
     * Keys are the model name lowercased with Locale.US, so CHANGE becomes "change" whatever the
     * device locale. Values are the input's text. Because the result is a JsonObject, an entry
     * whose model name repeats an earlier one overwrites it.
     */
    private fun buildFieldsArray(values: Map<ITitleListModel, ITextViewInput>, isCash: Boolean): JsonObject {
        val fieldsArray = JsonObject()
        for (entry in values.entries) {
            val value = entry.value
            val model = entry.key
            // Payment type and pickup are sent in the info object
            if (model.modelName === TextDataModelName.PAYMENT_TYPE
                    || model.modelName === TextDataModelName.PICKUP) continue
            when (model.modelName) {
                // Change is only relevant for cash payments
                TextDataModelName.CHANGE -> if (isCash) {
                    fieldsArray.addProperty(model.modelName.name.toLowerCase(Locale.US), value.getTextValue())
                }
                else -> fieldsArray.addProperty(model.modelName.name.toLowerCase(Locale.US), value.getTextValue())
            }
        }
        return fieldsArray
    }
}
