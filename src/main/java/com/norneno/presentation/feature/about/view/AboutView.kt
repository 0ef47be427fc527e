/*
 * Contract the fragment drives: populate and initMap after loading, and destroy when its view is
 * destroyed. The progress part shows loading.
 */
package com.norneno.presentation.feature.about.view

import android.arch.lifecycle.LifecycleObserver
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.presentation.base.view.IProgress

/**
 * The about screen. It observes its owner's lifecycle, which it passes on to the map.
 */
interface AboutView : IProgress, LifecycleObserver {

    fun populate(about: About, phone: String?)

    fun initMap(pickupAddresses: List<PickupAddress>?)

    fun destroy()
}
