/*
 * Describes one past order as read from JSON: Gson fills each property from the key named in its
 * SerializedName annotation, so a Kotlin property can be renamed freely, but changing a key string
 * stops that value from being parsed. An order nests its cart, an optional pickup address and an
 * optional list of OrderAction status entries. Order implements Serializable, so Java
 * serialization can write it along with those nested values.
 */
package com.norneno.data.dto.history

import com.norneno.data.dto.PickupAddress
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Most sender, recipient, address and payment details are nullable, so callers must handle missing
 * values. Id, number, cart, total, date, status and prepayment are declared non-null, but Gson
 * sets fields by reflection and does not check these Kotlin types while parsing. Total is the only
 * numeric amount: discount, change and persons arrive as strings, as do the address parts such as
 * home, entrance and floor.
 */
data class Order(
    @field:SerializedName("id")
    val id: String,

    /*
     * Номер заказа
     * */
    @field:SerializedName("order_number")
    val number: String,

    @field:SerializedName("cart")
    val cartOrder: CartOrder,
    @field:SerializedName("total")
    val total: Double,

    // info
    @field:SerializedName("sender_name")
    val name: String?,
    @field:SerializedName("sender_phone")
    val phone: String?,
    @field:SerializedName("recipient_name")
    val recipientName: String?,
    @field:SerializedName("recipient_phone")
    val recipientPhone: String?,
    @field:SerializedName("street")
    val street: String?,
    @field:SerializedName("zip_code")
    val zipCode: String?,
    @field:SerializedName("home")
    val home: String?,
    @field:SerializedName("housing")
    val housing: String?,
    @field:SerializedName("entrance")
    val entrance: String?,
    @field:SerializedName("entrance_code")
    val entranceCode: String?,
    @field:SerializedName("floor")
    val floor: String?,
    @field:SerializedName("apartment")
    val apartment: String?,
    @field:SerializedName("change")
    val change: String?,
    @field:SerializedName("persons")
    val persons: String?,
    @field:SerializedName("discount")
    val discount: String?,
    @field:SerializedName("comment")
    val comment: String?,
    @field:SerializedName("postcard")
    val postcard: String?,

    /*
     * Дата заказа
     * */
    @field:SerializedName("date")
    val date: Date,

    /*
     * Статус заказа
     * */
    @field:SerializedName("status_order")
    val status: String,

    /*
     * Дата предзаказа
     * */
    @field:SerializedName("date_preorder")
    val datePreOrder: Date?,

    @field:SerializedName("prepayment")
    val prepayment: Boolean,
    @field:SerializedName("payment_method")
    val paymentMethod: String?,
    @field:SerializedName("delivery_time")
    val deliveryTime: String?,
    @field:SerializedName("delivery_method")
    val deliveryMethod: String?,
    @field:SerializedName("district_name")
    val districtName: String?,
    @field:SerializedName("timestamp_countdown")
    val timestampCountdown: String?,
    @field:SerializedName("pickup_address")
    val pickupAddress: PickupAddress?,
    @field:SerializedName("actions")
    val actions: List<OrderAction>?
): Serializable
