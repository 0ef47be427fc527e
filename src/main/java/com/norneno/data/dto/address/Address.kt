/*
 * Holds one delivery address as exchanged in JSON through Gson, and lets form code read and write
 * its text fields by a TextDataModelName key instead of by property. getData and setData share the
 * same key-to-property mapping, so a value read for a key can be written back under that key. Keys
 * outside the mapping read as null and are ignored on write, and the ids, district name and action
 * are reachable only directly.
 */
package com.norneno.data.dto.address

import com.norneno.data.dto.textdata.TextDataModelName
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so partial JSON deserializes without errors.
 * Implementing Serializable lets the whole object travel through Java serialization.
 */
data class Address (
        @SerializedName("id") var id: Int? = null,
        @SerializedName("district_id") var districtId: Int? = null,
        @SerializedName("district_name") var districtName: String? = null,
        @SerializedName("zip_code") var zipCode: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("type") var type: AddressType? = null,
        @SerializedName("street") var street: String? = null,
        @SerializedName("home") var home: String? = null,
        @SerializedName("housing") var housing: String? = null,
        @SerializedName("entrance") var entrance: String? = null,
        @SerializedName("entrance_code") var entranceCode: String? = null,
        @SerializedName("floor") var floor: String? = null,
        @SerializedName("apartment") var apartment: String? = null,
        var action: String? = null,
        @SerializedName("chain_id") var chainId: Int? = null,
        @SerializedName("branch_id") var branchId: Int? = null,
        @SerializedName("address_id") var addressId: Int? = null
): Serializable {

    /**
     * For ADDRESS_TYPE this returns the enum constant's name, for example "WORK", not its
     * lowercase JSON form "work". A null type reads as "HOME", so a new address shows home as its
     * type.
     */
    fun getData(name: TextDataModelName?): String? =
            when (name) {
                TextDataModelName.ADDRESS_NAME ->
                    this.name
                TextDataModelName.ADDRESS_TYPE ->
                    type?.toString() ?: AddressType.HOME.toString()
                TextDataModelName.STREET ->
                    street
                TextDataModelName.HOME ->
                    home
                TextDataModelName.HOUSING ->
                    housing
                TextDataModelName.ENTRANCE ->
                    entrance
                TextDataModelName.ENTRANCE_CODE ->
                    entranceCode
                TextDataModelName.FLOOR ->
                    floor
                TextDataModelName.APARTMENT ->
                    apartment
                TextDataModelName.ZIP_CODE ->
                    zipCode
                else ->
                    null
            }

    /**
     * Writes the value into the property chosen by the key. A null key, or one not listed here, is
     * silently ignored.
     */
    fun setData(name: TextDataModelName?, value: String) {
        when (name) {
            TextDataModelName.ADDRESS_NAME ->
                this.name = value
            TextDataModelName.ADDRESS_TYPE ->
                type = try {
                    // valueOf needs the exact constant name that getData produces, such as "WORK".
                    // The JSON form "work" or an empty string throws, and the catch then sets HOME
                    // rather than leaving the old type.
                    AddressType.valueOf(value)
                } catch (e: Exception) {
                    AddressType.HOME
                }
            TextDataModelName.STREET ->
                street = value
            TextDataModelName.HOME ->
                home = value
            TextDataModelName.HOUSING ->
                housing = value
            TextDataModelName.ENTRANCE ->
                entrance = value
            TextDataModelName.ENTRANCE_CODE ->
                entranceCode = value
            TextDataModelName.FLOOR ->
                floor = value
            TextDataModelName.APARTMENT ->
                apartment = value
            TextDataModelName.ZIP_CODE ->
                zipCode = value
            else -> {}
        }
    }
}
