package com.norneno.data.pref

/**
 * Each key must stay unique within its preference file, and renaming a value orphans data already
 * stored under it.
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
