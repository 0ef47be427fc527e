/*
 * Logs each step of picking a location as a named event: the search field, then country, city and
 * district.
 */
package com.norneno.analytics.eventprovider

object LocationsEvents {

    fun clickInSearchView() = logEvent("LocationsEvents.clickInSearchView")

    fun chosenCountry() = logEvent("LocationsEvents.chosenCountry")

    fun chosenCity() = logEvent("LocationsEvents.chosenCity")

    fun chosenDistrict() = logEvent("LocationsEvents.chosenDistrict")
}
