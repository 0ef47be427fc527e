/*
 * Checks that OrderManager.getOrder builds the order JSON from a Basket, the form's fields, a
 * pickup address and a payment. Each field is keyed by an ITitleListModel mapped from TextData,
 * and its input only returns a fixed text, so the fields object maps each name to its value. In
 * this setup the expected JSON has chain, branch and district set to -1, and it carries the pickup
 * address's id and the payment's id.
 */
package com.norneno.domain.managers

import com.norneno.PIZZA
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.TextData
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.payment.Payment
import com.norneno.domain.Basket
import com.norneno.fromJson
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.soup
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderManagerTest {

    /**
     * Builds a field key for the given name through TextDataModelMapper; !! fails if the mapper
     * gives null.
     */
    private fun field(name: String): ITitleListModel = TextDataModelMapper.map(TextData(name, true, null))!!

    /**
     * Only getTextValue answers, with the given value; every other member does nothing.
     */
    private fun input(value: String): ITextViewInput = object : ITextViewInput {
        override fun setText(text: String?, animate: Boolean) {}
        override fun clearText() {}
        override fun setErrorTextResId(errorId: Int) {}
        override fun getTextValue() = value
        override fun setSpinnerPosition(position: Int) {}
        override fun setVisibility(visibly: Boolean) {}
        override fun showProgress() {}
        override fun hideProgress() {}
    }

    @Test
    fun orderCarriesCartFieldsAndPayment() {
        val basket = Basket()
        basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 2 })
        basket.addFoodItem(soup("all_unlimited").apply {
            // A group without modifiers beside the chosen one.
            setModifiers(chosenParameter.categoryModifiers!! + chosenParameter.categoryModifiers!![0].copy(id = 6, modifiers = null))
            // Only the second topping is chosen, and it appears as id 52 in the expected cart.
            chosenParameter.categoryModifiers!![0].modifiers!![1].incCount()
            parameterCount = 1
        })
        val cash: Payment = fromJson("""{"id":"1","name":"Cash","type":"offline"}""")
        val values = mapOf(field("sender_name") to input("Ola"), field("change") to input("500"), field("street") to input("Storgata"))

        // The final argument is passed as null.
        val order = OrderManager(basket).getOrder(values, PickupAddress(3, "Shop", "Torget 1", null, null), cash, null)

        // JsonElement equality compares members regardless of key order. The pizza line has no
        // modifiers key. The soup lists only its chosen modifier, and the empty group with id 6
        // adds nothing.
        assertEquals(JsonParser().parse("""{"action":"new",
            "info":{"chain_id":-1,"branch_id":-1,"district_id":-1,"pickup_address_id":3,"payment_method":"1"},
            "cart":[{"id":11,"count":2},{"id":21,"count":1,"modifiers":[{"id":52,"count":1}]}],
            "fields":{"sender_name":"Ola","change":"500","street":"Storgata"}}"""), order)
    }
}
