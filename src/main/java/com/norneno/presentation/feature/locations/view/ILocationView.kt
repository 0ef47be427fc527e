/*
 * The location activity hands it itself, a message sink and the finish listener, then fills it
 * from the loaded LocationsResponse. After a choice the activity asks what changed and whether to
 * clear the basket, then tells it to save.
 */
package com.norneno.presentation.feature.locations.view

import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.view.IProgress

/**
 * The choice of country, city and district.
 */
interface ILocationView : IProgress {

    fun initActivity(activity: ActivityResultBaseActivity)

    fun initMessageListener(listener: (String) -> Unit)

    /**
     * Runs when a district has been chosen.
     */
    fun initMainActivityListener(listener: () -> Unit)

    fun initTitleView(locationsResponse: LocationsResponse)

    fun saveData()

    fun isNeedToClearBasket(): Boolean

    /**
     * Compared by the activity with CHANGED_NOTHING and FIRST_START.
     */
    fun getLocationViewState(): LocationViewState

    fun isLocationSelectedAndChanged(): Boolean

    fun showErrorView()

    fun showContentView()
}
