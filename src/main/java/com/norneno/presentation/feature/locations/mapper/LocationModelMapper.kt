/*
 * map gives each country, city and district its own icon. The get functions reverse a row's id by
 * comparing the same string map stored.
 */
package com.norneno.presentation.feature.locations.mapper

import com.norneno.R
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.locations.LocationModel

/**
 * Rows for the location list, and back from a row's id. A country has no id: its zone names it.
 */
object LocationModelMapper {

    fun map(country: Country) = LocationModel(country.zone, R.drawable.ic_country, country.name)

    /**
     * City ids become strings here, matching getCity's comparison.
     */
    fun map(city: City) = LocationModel(city.id.toString(), R.drawable.ic_city, city.name)

    fun map(district: District) = LocationModel(district.id.toString(), R.drawable.ic_mappin, district.name)

    /**
     * A null list or no match gives null; if ids repeat, the first match wins.
     */
    fun getCountry(id: String?, countries: List<Country>?): Country? = countries?.firstOrNull { it.zone == id }

    fun getCity(id: String?, cities: List<City>?): City? = cities?.firstOrNull { it.id.toString() == id }

    fun getDistrict(id: String?, districts: List<District>?): District? = districts?.firstOrNull { it.id.toString() == id }
}
