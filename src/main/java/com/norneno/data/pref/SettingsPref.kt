/*
 * Holds app-wide settings in the "settings_pref" file: theme, analytics, regional and delivery
 * objects stored as JSON behind cached fields, as in LocationPref, plus simple strings, flags and
 * numbers read and written directly. Derived getters pull theme and regional values and substitute
 * defaults when nothing is saved. LocationPref also reads regionalSettings to decide whether phone
 * masks apply. clear() wipes everything except the location-dialog flag.
 */
package com.norneno.data.pref

import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.ThemeSettings

/**
 * These constants share a package with LocationPref's, so their names must differ there even
 * though some values repeat.
 */
const val KEY_SETTINGS_THEME = "KEY_1"
const val KEY_SETTINGS_ANALYTICS = "KEY_2"
const val KEY_SETTINGS_REGIONAL = "KEY_3"
const val KEY_DELIVERY_INFO = "KEY_4"
const val KEY_UUID = "KEY_5"
const val KEY_FORCE_UPDATE_LOCATION = "KEY_6"
const val KEY_LOCATION_SHOW_DIALOG = "KEY_7"
const val KEY_VERSION_APP = "KEY_8"
const val KEY_TIME_DIALOG_UPDATE = "KEY_9"
const val KEY_MAIN_COLOR = "KEY_10"
const val KEY_IS_PRE_ORDER_MODE = "KEY_11"
const val KEY_SHOW_NOTICE = "KEY_12"
const val KEY_ACTION_CLICK = "KEY_13"
const val KEY_IS_SCREENSHOT_MODE = "KEY_14"

/**
 * Keys are the constants above, in the "settings_pref" file. "KEY_1" to "KEY_3" are unrelated to
 * LocationPref's keys of the same text.
 */
object SettingsPref : Prefs() {
    /**
     * While the field is null, every read parses the stored JSON again; a setter given null writes
     * the text "null", which parses back to null.
     */
    var themeSettings: ThemeSettings? = null
        get() = field ?: getJsonObject(KEY_SETTINGS_THEME, ThemeSettings::class.java)
        set(value) {
            field = value
            saveString(KEY_SETTINGS_THEME, createJsonString(value))
        }

    var analyticsSettings: AnalyticsSettings? = null
        get() = field ?: getJsonObject(KEY_SETTINGS_ANALYTICS, AnalyticsSettings::class.java)
        set(value) {
            field = value
            saveString(KEY_SETTINGS_ANALYTICS, createJsonString(value))
        }

    var regionalSettings: RegionalSettings? = null
        get() = field ?: getJsonObject(KEY_SETTINGS_REGIONAL, RegionalSettings::class.java)
        set(value) {
            field = value
            saveString(KEY_SETTINGS_REGIONAL, createJsonString(value))
        }

    var deliveryInfo: DeliveryInfo? = null
        get() = field ?: getJsonObject(KEY_DELIVERY_INFO, DeliveryInfo::class.java)
        set(value) {
            field = value
            saveString(KEY_DELIVERY_INFO, createJsonString(value))
        }

    val logotypeUrl: String?
        get() = themeSettings?.logo

    val menuColor: String?
        get() = themeSettings?.colorScheme?.sideMenuBackgroundColor

    val backgroundUrl: String?
        get() = themeSettings?.backgroundImage

    val defaultImageUrl: String?
        get() = themeSettings?.defaultImage

    /**
     * With no theme saved, the field of activity defaults to FOOD_AND_DRINK; likewise pickupMode
     * falls back to DELIVERY and the countdown to enabled.
     */
    val activityField: ActivityField
        get() = themeSettings?.fieldOfActivity ?: ActivityField.FOOD_AND_DRINK

    val pickupMode: PickupMode
        get() = regionalSettings?.info?.mode ?: PickupMode.DELIVERY

    val enableOrderCountdown: Boolean
        get() = regionalSettings?.info?.orderCountdown ?: true

    fun saveColorAccent(colorAccent: String?) {
        saveString(KEY_MAIN_COLOR, colorAccent)
    }

    fun getColorAccent(): String? = getString(KEY_MAIN_COLOR, null)

    fun saveDeviceUuid(deviceUuid: String) {
        saveString(KEY_UUID, deviceUuid)
    }

    fun getDeviceUuid(): String? = getString(KEY_UUID, null)

    var isNeedForceUpdateLocation: Boolean
        get() = getBoolean(KEY_FORCE_UPDATE_LOCATION, false)
        set(isNeedForceUpdateLocation) = saveBoolean(KEY_FORCE_UPDATE_LOCATION, isNeedForceUpdateLocation)

    /**
     * Calling with no argument turns the dialog off, while the reader defaults to true, so the
     * dialog is wanted until something is saved.
     */
    fun setNeedDialogSaveLocation(show: Boolean = false) {
        saveBoolean(KEY_LOCATION_SHOW_DIALOG, show)
    }

    fun isNeedDialogSaveLocation(): Boolean = getBoolean(KEY_LOCATION_SHOW_DIALOG, true)

    fun updateVersionApp(currentVersionApp: Int) {
        saveInt(KEY_VERSION_APP, currentVersionApp)
    }

    /**
     * Reads 0 when no version was ever saved.
     */
    val savedAppVersion: Int
        get() = getInt(KEY_VERSION_APP, 0)

    /**
     * Reads 0 until a time is saved.
     */
    var timeToShowUpdateDialog: Long
        get() = getLong(KEY_TIME_DIALOG_UPDATE, 0)
        set(time) = saveLong(KEY_TIME_DIALOG_UPDATE, time)

    fun setIsPreOrderMode(isPreOrderMode: Boolean) {
        saveBoolean(KEY_IS_PRE_ORDER_MODE, isPreOrderMode)
    }

    fun isPreOrderMode(): Boolean = getBoolean(KEY_IS_PRE_ORDER_MODE, false)

    fun setShowNotice(show: Boolean) {
        saveBoolean(KEY_SHOW_NOTICE, show)
    }

    /**
     * Notices show by default until setShowNotice(false) is saved.
     */
    fun showNotice(): Boolean = getBoolean(KEY_SHOW_NOTICE, true)

    fun setActionClick(actionClick: Boolean) {
        saveBoolean(KEY_ACTION_CLICK, actionClick)
    }

    fun getActionClick(): Boolean = getBoolean(KEY_ACTION_CLICK, false)

    fun setIsScreenshotMode(enable: Boolean) {
        saveBoolean(KEY_IS_SCREENSHOT_MODE, enable)
    }

    fun isScreenshotMode(): Boolean = getBoolean(KEY_IS_SCREENSHOT_MODE, false)

    override fun sharedPrefName(): String = "settings_pref"

    /**
     * The flag is read before the wipe and written back after it, so it survives; reversing these
     * steps would always restore true, the reader's default.
     */
    override fun clear() {
        val needDialogSaveLocation = isNeedDialogSaveLocation()
        super.clear()
        setNeedDialogSaveLocation(needDialogSaveLocation)
        // Resetting the cached fields stops the getters returning stale objects; each setter then
        // writes a "null" entry back.
        themeSettings = null
        analyticsSettings = null
        regionalSettings = null
        deliveryInfo = null
    }
}
