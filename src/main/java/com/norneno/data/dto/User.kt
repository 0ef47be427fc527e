/*
 * Holds one order's sender and recipient contacts, discount, promo code and a nested Address, all
 * mutable. Form code can read or write single fields by TextDataModelName key through setData and
 * getData, which share one key-to-field mapping, and clear resets everything.
 */
package com.norneno.data.dto

import com.norneno.data.dto.address.Address
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.*

data class User(
    var name: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var recipientName: String? = null,
    var recipientPhone: String? = null,
    var discount: String? = null,
    var promoCode: String? = null,
    var address: Address = Address()
) {

    // Writes value into the field matched by the key. Address keys change the current address
    // object in place. A null key or any unlisted key is ignored silently, and promoCode has no
    // key here.
    fun setData(dataModelName: TextDataModelName?, value: String) {
        when(dataModelName) {
            SENDER_NAME -> this.name = value
            SENDER_PHONE -> this.phone = value
            SENDER_EMAIL -> this.email = value
            RECIPIENT_NAME -> this.recipientName = value
            RECIPIENT_PHONE -> this.recipientPhone = value
            ZIP_CODE -> this.address.zipCode = value
            STREET -> this.address.street = value
            HOME -> this.address.home = value
            HOUSING -> this.address.housing = value
            ENTRANCE -> this.address.entrance = value
            ENTRANCE_CODE -> this.address.entranceCode = value
            FLOOR -> this.address.floor = value
            APARTMENT -> this.address.apartment = value
            DISCOUNT -> this.discount = value
            else -> {}
        }
    }

    // Uses the same mapping as setData, so a value stored under a key reads back under that key. A
    // null or unmapped key gives null.
    fun getData(dataModelName: TextDataModelName?): String? {
        return when(dataModelName) {
            SENDER_NAME -> this.name
            SENDER_PHONE -> this.phone
            SENDER_EMAIL -> this.email
            RECIPIENT_NAME -> this.recipientName
            RECIPIENT_PHONE -> this.recipientPhone
            ZIP_CODE -> this.address.zipCode
            STREET -> this.address.street
            HOME -> this.address.home
            HOUSING -> this.address.housing
            ENTRANCE -> this.address.entrance
            ENTRANCE_CODE -> this.address.entranceCode
            FLOOR -> this.address.floor
            APARTMENT -> this.address.apartment
            DISCOUNT -> this.discount
            else -> null
        }
    }

    fun clear() {
        this.name = null
        this.phone = null
        this.email = null
        this.recipientName = null
        this.recipientPhone = null
        this.discount = null
        this.promoCode = null
        // Swaps in a fresh Address instead of clearing its fields, so any reference held elsewhere
        // to the old Address keeps its old values.
        this.address = Address()
    }
}
