/*
 * Shows a list of locations in a RecyclerView and filters it by name as the user types into an
 * attached SearchView. initItems keeps a full copy of the locations and a second, filtered list
 * that it hands to the adapter. queryItems refills that filtered list from the full copy and
 * notifies the adapter. Row clicks go through a listener set with locationSelected.
 */
package com.norneno.presentation.feature.locations.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.norneno.R
import com.norneno.analytics.eventprovider.LocationsEvents
import com.norneno.data.dto.locations.LocationModel
import com.norneno.extension.bind
import com.norneno.presentation.feature.locations.adapter.LocationModelAdapter

class LocationListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ILocationListView {

    private val locationRecycler: RecyclerView by bind(R.id.activity_location_recycler)
    /**
     * Full, unfiltered locations that each query filters from.
     */
    private val items: MutableList<LocationModel> = mutableListOf()
    /**
     * The subset currently shown. This same list object is passed to the adapter, so it is
     * refilled in place rather than replaced.
     */
    private val currSearchItems: MutableList<LocationModel> = mutableListOf()
    private var locationAdapter: LocationModelAdapter? = null
    private var searchView: SearchView? = null
    private var selectListener: ((String?) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        locationRecycler.layoutManager = LinearLayoutManager(context)
    }

    override fun initItems(items: ArrayList<LocationModel>) {
        this.items.clear()
        this.items.addAll(items)

        currSearchItems.clear()
        currSearchItems.addAll(items)

        // The lambda reads selectListener only when a row is clicked, so locationSelected may be
        // called before or after initItems.
        locationAdapter = LocationModelAdapter(currSearchItems) {
            selectListener?.invoke(it)
        }
        locationRecycler.adapter = locationAdapter
    }

    override fun initSearchView(searchView: SearchView?) {
        this.searchView = searchView
        searchView?.setOnSearchClickListener {
            LocationsEvents.clickInSearchView()
        }
        this.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                queryItems(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String) = true
        })
    }

    /**
     * Before initItems both lists are empty and the adapter is null, so nothing visible changes.
     */
    private fun queryItems(query: String) {
        currSearchItems.clear()
        if (query.isEmpty()) {
            currSearchItems.addAll(items)
        } else {
            // Case-insensitive substring match: the query "par" keeps both "Paris" and
            // "Montparnasse".
            currSearchItems.addAll(items.filter { it.name.contains(query, true) })
        }
        locationAdapter?.notifyDataSetChanged()
    }

    override fun locationSelected(selectListener: (String?) -> Unit) {
        this.selectListener = selectListener
    }
}
