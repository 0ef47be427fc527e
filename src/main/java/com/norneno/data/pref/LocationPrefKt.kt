package com.norneno.data.pref

/**
 * These values repeat SettingsPref's literal keys, but they live in a separate preference file, so
 * nothing collides.
 */
const val KEY_COUNTY = "KEY_1"
const val KEY_CITY = "KEY_2"
const val KEY_DISTRICT = "KEY_3"
