/*
 * Distinguishes a first start from a change of city or country, a change of district, or no
 * change.
 */
package com.norneno.data.dto.locations

enum class LocationViewState {
    FIRST_START,
    CHANGED_CITY_OR_COUNTRY,
    CHANGED_DISTRICT,
    CHANGED_NOTHING
}
