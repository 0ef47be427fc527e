/*
 * Places one marker per located pickup address on a Google map and frames the camera on them,
 * returning the markers in address order.
 */
package com.norneno.presentation.feature.about.manager

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.norneno.data.dto.PickupAddress
import com.norneno.extension.convertDpToPx

object MapManager {

    private const val SINGLE_ZOOM = 15f
    private const val BOUNDS_PADDING_DP = 48f

    /**
     * One marker per address with both coordinates, titled by its name (taps find markers by it),
     * with the address as the snippet; the camera then takes them all in.
     */
    fun loadAddresses(context: Context, googleMap: GoogleMap, pickupAddresses: List<PickupAddress>): List<Marker> {
        // Clearing first removes the markers from earlier calls, so reloading never stacks
        // duplicates.
        googleMap.clear()
        val markers = pickupAddresses.mapNotNull { pickupAddress ->
            val latitude = pickupAddress.latitude ?: return@mapNotNull null
            val longitude = pickupAddress.longitude ?: return@mapNotNull null
            googleMap.addMarker(MarkerOptions()
                    .position(LatLng(latitude.toDouble(), longitude.toDouble()))
                    .title(pickupAddress.name)
                    .snippet(pickupAddress.address))
        }
        when (markers.size) {
            0 -> Unit
            // A lone point has no extent for bounds, so a fixed zoom is used instead.
            1 -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers[0].position, SINGLE_ZOOM))
            else -> {
                val bounds = LatLngBounds.builder().apply { markers.forEach { include(it.position) } }.build()
                // 48 dp of padding keeps edge markers off the map border; the conversion gives
                // pixels for this screen's density.
                val padding = context.convertDpToPx(BOUNDS_PADDING_DP).toInt()
                // Bounds need the map's size, known once the map has loaded.
                googleMap.setOnMapLoadedCallback { googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding)) }
            }
        }
        return markers
    }
}
