/*
 * Wires the location view in onCreate: it gets this activity, a dialog for its messages and the
 * listener that leads on. The locations are then loaded through the controller. After a finished
 * choice, openMainScreen resets location-bound state when something changed, saves the view's
 * data, registers for updates and restarts MainActivity in a cleared task. Back leaves the whole
 * app while no district is stored.
 */
package com.norneno.presentation.feature.locations.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.norneno.R
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.data.ws.services.UpdateDataService
import com.norneno.domain.Basket
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetLocationCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.locations.view.ILocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import javax.inject.Inject

/**
 * The location choice. When a district is chosen it stores the location and opens the main screen
 * afresh.
 */
class LocationActivity : ActivityResultBaseActivity() {

    @Inject
    lateinit var basket: Basket

    @Inject
    lateinit var updateDataService: UpdateDataService

    private val locationView: ILocationView by bind(R.id.location_view)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        setSupportActionBar(findViewById<Toolbar>(R.id.location_toolbar))
        setTitle(R.string.title_change_location)

        locationView.initActivity(this)
        // Each message is a dialog whose OK button only closes it.
        locationView.initMessageListener { showDialog(it) { okButton { } } }
        locationView.initMainActivityListener { openMainScreen() }
        loadLocations()
    }

    private fun loadLocations() {
        // The callback drives the view's progress while loading; on error the view shows its error
        // state instead of content.
        val callback = ErrorLoadCallback<LocationsResponse>(this)
        callback.progress = locationView
        callback.onSuccess = {
            locationView.showContentView()
            locationView.initTitleView(it)
        }
        callback.onError = { locationView.showErrorView() }
        norneNoController.execute(GetLocationCommand(this), callback)
    }

    private fun openMainScreen() {
        // The listener also runs when the district list was left without a choice.
        if (!locationView.isLocationSelectedAndChanged()) return
        val state = locationView.getLocationViewState()
        // CHANGED_NOTHING skips the basket, cache and cost format reset and the registration
        // below. The data is still saved and the main screen restarted.
        if (state != LocationViewState.CHANGED_NOTHING) {
            // The new location has its own server, prices and menu.
            if (locationView.isNeedToClearBasket()) basket.clear()
            // The controller cache and cost format are reset on every change, the basket only when
            // the view asks.
            norneNoController.clearCache()
            CostFormatUtility.resetFormat()
        }
        locationView.saveData()
        // Pushes come for the stored branch, so the device registers once the location is saved.
        if (state != LocationViewState.CHANGED_NOTHING) updateDataService.registerApplication(state != LocationViewState.FIRST_START)
        // NEW_TASK with CLEAR_TASK drops every activity in the task, an older main screen
        // included, so the new one starts from scratch.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onBackPressed() {
        // Without a stored location the main screen below has nothing to show.
        if (LocationPref.district == null) finishAffinity() else super.onBackPressed()
    }

    companion object {
        /**
         * Opens on top of the current screens, so Back returns to them once a district is stored.
         */
        fun startActivityLocation(context: Context) {
            context.startActivity(Intent(context, LocationActivity::class.java))
        }

        /**
         * Opens the location choice as the only screen, from any context.
         */
        fun startActivityAsTop(context: Context) {
            context.startActivity(Intent(context, LocationActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
