/*
 * The list activity gives it the rows, the toolbar search field, which may be null, and a listener
 * for the chosen id.
 */
package com.norneno.presentation.feature.locations.view

import android.support.v7.widget.SearchView
import com.norneno.data.dto.locations.LocationModel

/**
 * A list of countries, cities or districts to pick one from, with a search by name.
 */
interface ILocationListView {

    fun initItems(items: ArrayList<LocationModel>)

    fun initSearchView(searchView: SearchView?)

    fun locationSelected(selectListener: (String?) -> Unit)
}
