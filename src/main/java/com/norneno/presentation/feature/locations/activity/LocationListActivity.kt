/*
 * Started for a result: the caller builds the intent with getLocationIntent from a title and the
 * rows, then reads the chosen id back. onCreate shows the rows and makes a selection return
 * RESULT_OK. The search field reaches the list view only once the options menu is created.
 */
package com.norneno.presentation.feature.locations.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.norneno.R
import com.norneno.data.dto.locations.LocationModel
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.locations.view.ILocationListView

/**
 * Lists countries, cities or districts; the chosen row's id goes back in "model_id".
 */
class LocationListActivity : NorneNoBaseActivity() {

    private val locationListView: ILocationListView by bind(R.id.location_list_view)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.location_list_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra(EXTRA_TITLE)

        // A missing list extra shows an empty list.
        locationListView.initItems(intent.getParcelableArrayListExtra(EXTRA_ITEMS) ?: arrayListOf())
        locationListView.locationSelected {
            // Leaving any other way, by Back or Up, sets no result, so the caller gets
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK, Intent().putExtra("model_id", it))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_location_list, menu)
        // as? yields null when the action view is not a SearchView, and the list view receives
        // that null.
        locationListView.initSearchView(menu.findItem(R.id.menu_location_search).actionView as? SearchView)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the Up arrow is handled here; other items go to the base class.
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_ITEMS = "EXTRA_ITEMS"

        fun getLocationIntent(context: Context, title: String, items: ArrayList<LocationModel>): Intent =
                Intent(context, LocationListActivity::class.java)
                        .putExtra(EXTRA_TITLE, title)
                        .putParcelableArrayListExtra(EXTRA_ITEMS, items)
    }
}
