/*
 * Keeps the chosen country, city and district in the "location_pref" file and derives URL,
 * currency, format, phone and id values from them. The country is stored as JSON, while city and
 * district are stored as ids and looked up in the parent's list. So a district resolves only
 * through its city, and a city only through the saved country. Each getter returns its cached
 * field first and otherwise reads storage again on every access.
 */
package com.norneno.data.pref

import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import java.util.TimeZone

/**
 * These values repeat SettingsPref's keys, but they live in a separate preference file, so
 * nothing collides.
 */
const val KEY_COUNTRY = "KEY_1"
const val KEY_CITY = "KEY_2"
const val KEY_DISTRICT = "KEY_3"

object LocationPref : Prefs() {
    var country: Country? = null
        get() = field ?: getJsonObject(KEY_COUNTRY, Country::class.java)
        set(value) {
            field = value
            saveString(KEY_COUNTRY, createJsonString(value))
        }

    // Only the city id is persisted; the city itself is looked up in the country's list
    var city: City? = null
        get() = field ?: country?.cityList?.firstOrNull { it.id.toString() == getString(KEY_CITY, null) }
        set(value) {
            field = value
            // Clearing the city calls toString on a null id, so the text "null" is stored rather
            // than the key being removed.
            saveString(KEY_CITY, value?.id.toString())
        }

    var district: District? = null
        get() = field ?: city?.districts?.firstOrNull { it.id.toString() == getString(KEY_DISTRICT, null) }
        set(value) {
            field = value
            saveString(KEY_DISTRICT, value?.id.toString())
        }

    val zone: String
        get() = country?.zone ?: ""

    val url: String
        get() = String.format("https://%1\$s.ordering-platform.example/api/main/v15/", zone)

    val currencyShortText: String
        get() = country?.currency?.shortText ?: ""

    val currencySymbol: String
        get() = country?.currency?.symbol ?: ""

    val round: Int
        get() = country?.currency?.round ?: 0

    val dateFormat: String
        get() = country?.format?.date ?: "HH:mm dd/MM/yyyy"

    val costFormat: String
        get() = country?.format?.cost ?: ""

    /**
     * Both phone values stay null unless the regional settings saved in SettingsPref turn the
     * phone mask on.
     */
    val phoneFormat: String?
        get() = if (isEnablePhoneMask) country?.phoneRule?.mask else null

    val phoneRegular: String?
        get() = if (isEnablePhoneMask) country?.phoneRule?.regularExpression else null

    private val isEnablePhoneMask: Boolean
        get() = SettingsPref.regionalSettings?.info?.phoneMask ?: false

    /**
     * The three city ids fall back to -1 when no city resolves.
     */
    val branchId: Int
        get() = city?.branchId ?: -1

    val cityId: Int
        get() = city?.id ?: -1

    val chainId: Int
        get() = city?.chainId ?: -1

    val timezone: TimeZone
        get() = TimeZone.getTimeZone(city?.timeZone ?: TimeZone.getDefault().id)

    val districtId: Int
        get() = district?.id ?: -1

    override fun sharedPrefName(): String = "location_pref"

    /**
     * The cached fields must be reset after the wipe, or the getters would keep returning the old
     * objects; each setter then writes a null entry back.
     */
    override fun clear() {
        super.clear()
        country = null
        city = null
        district = null
    }
}
