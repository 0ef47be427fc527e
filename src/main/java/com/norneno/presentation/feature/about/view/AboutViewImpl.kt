/*
 * Shows contact information as a column of cards (phone, pickup addresses, schedule, social
 * networks and HTML text) above a map of the pickup addresses, with a progress view swapped in
 * while loading. populate rebuilds every card from scratch, while initMap starts the embedded map
 * view on its own. Once initMap has started it, the map view receives host lifecycle events until
 * destroy releases it. The map and the address rows share the GoogleMap reference and the marker
 * list, so tapping a row pans the camera and opens the matching marker. Row taps and marker
 * info-window taps both hand off to an external route.
 */
package com.norneno.presentation.feature.about.view

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Configuration
import android.support.annotation.AttrRes
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout

import com.norneno.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.about.SocialNetwork
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.showDialog
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.NestedMapView
import com.norneno.presentation.base.view.ProgressView
import com.norneno.presentation.feature.about.manager.MapManager
import com.norneno.presentation.utils.NavigationService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.CompositePermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener

class AboutViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AboutView {

    /**
     * Null until getMapAsync delivers the map. Address-row taps and the permission callback reach
     * it through safe calls, so before then they skip the camera move and the my-location layer
     * without failing.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Set once initMap has started the map view and reset by destroy. It gates lifecycle
     * forwarding, so the map view never gets onStart or onPause before onCreate, and onDestroy
     * runs at most once per initMap.
     */
    private var mapInited = false

    private val aboutView: View by bind(R.id.about_view)

    private val progressView: ProgressView by bind(R.id.progress_view)

    private val aboutMap: NestedMapView by bind(R.id.about_map)

    private val aboutGroup: ViewGroup by bind(R.id.about_group)

    /**
     * Filled by MapManager when the map becomes ready and empty before that. Address rows find
     * their marker by title equal to the address name, so with duplicate names the first marker
     * wins.
     */
    private var markers = listOf<Marker>()

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The orientation the map height was last computed for. Starting at -1 makes the first call
     * always size the map.
     */
    private var previousOrientation: Int = -1

    /**
     * Clearing the group first keeps repeated calls from stacking duplicate cards. The map is
     * shown only if some address has both latitude and longitude. Example: a single address with a
     * null longitude hides it, even after initMap has started it.
     */
    override fun populate(about: About, phone: String?) = with(aboutGroup) {
        removeAllViews()

        val configuration = resources.configuration
        val orientation = configuration.orientation
        applyOrientationMap(orientation)

        showPhone(phone)

        showAddresses(about.pickupAddresses)

        val addressWithLocation = about.pickupAddresses?.firstOrNull { it.latitude != null && it.longitude != null }
        aboutMap.setVisible(addressWithLocation != null)

        showSchedule(about.workTime)

        showSocialNetworks(about.socialNetwork)

        updateAboutText(about.information)
    }

    /**
     * An empty or null list hides the map and leaves mapInited false, so lifecycle events and
     * destroy then leave the map view untouched.
     */
    override fun initMap(pickupAddresses: List<PickupAddress>?) {

        if (pickupAddresses.isNullOrEmpty()) {
            aboutMap.gone()
            return
        }

        with(aboutMap) {
            // The map view's lifecycle is replayed up to resumed here, because it only receives
            // later host events through onAnyLifecycleEvent once mapInited is set.
            onCreate(null)
            onStart()
            onResume()

            mapInited = true

            getMapAsync { googleMap ->
                this@AboutViewImpl.googleMap = googleMap

                initGoogleMap(googleMap, pickupAddresses)
            }
        }
    }

    /**
     * Map height is the display height divided by MAP_RATIO, recomputed only when the orientation
     * differs from the last one. Example: a 1920 px tall display gives 1920 / 2.4 = 800 px. A null
     * orientation changes nothing. If the layout params are not LinearLayout params, the height is
     * left as is but the orientation is still recorded.
     */
    private fun applyOrientationMap(orientation: Int?) {
        orientation?.let {
            if (previousOrientation != orientation) {
                val params = aboutMap.layoutParams as? LinearLayout.LayoutParams

                val metrics = DisplayMetrics()
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                        .defaultDisplay
                        .getMetrics(metrics)

                val screenHeight = metrics.heightPixels
                val mapHeight = (screenHeight / MAP_RATIO)

                params?.height = mapHeight.toInt()
                previousOrientation = orientation
            }
        }
    }

    private fun initGoogleMap(googleMap: GoogleMap, pickupAddresses: List<PickupAddress>) {
        val settings = googleMap.uiSettings
        settings.isMapToolbarEnabled = false

        googleMap.isBuildingsEnabled = true

        markers = MapManager.loadAddresses(context, googleMap, pickupAddresses)

        // Tapping an info window keeps it open and routes to the marker's position, passing its
        // title and snippet as name and address.
        googleMap.setOnInfoWindowClickListener { marker ->
            marker.showInfoWindow()

            openRoute(marker.title, marker.snippet, marker.position.latitude, marker.position.longitude)
        }

        // My-location is offered only when the context is a NorneNoBaseActivity. When the system
        // reports that a rationale should be shown, a dialog explains it before the request;
        // otherwise the permission is checked at once, and asked for if it was never granted.
        val norneNoBaseActivity = context as? NorneNoBaseActivity ?: return
        if (ActivityCompat.shouldShowRequestPermissionRationale(norneNoBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            context.showDialog(R.string.about_map_location_permission) {
                okButton {
                    enableMyLocation(norneNoBaseActivity)
                }
                cancelButton {}
            }
        } else enableMyLocation(norneNoBaseActivity)
    }

    /**
     * Callback order in the composite listener is denial first, then grant. On grant the
     * my-location layer is switched on, but only if the map has already arrived. On denial a
     * snackbar anchored to this view offers to open the app settings.
     */
    internal fun enableMyLocation(norneNoBaseActivity: NorneNoBaseActivity) {
        val permissionListener = object : BasePermissionListener() {
            @SuppressLint("MissingPermission")
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                super.onPermissionGranted(response)
                googleMap?.isMyLocationEnabled = true
            }
        }

        val onDeniedListener = SnackbarOnDeniedPermissionListener.Builder
                .with(this, R.string.permission_snackbar_message)
                .withOpenSettingsButton(R.string.permission_snackbar_button)
                .build()

        val compositePermissionListener = CompositePermissionListener(onDeniedListener, permissionListener)

        Dexter.withActivity(norneNoBaseActivity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(compositePermissionListener)
                .check()
    }

    private fun showPhone(supportPhone: String?) {
        // A null or empty phone adds no row at all, rather than a blank one.
        if (!supportPhone.isNullOrEmpty()) {
            val phoneView = layoutInflater.inflate(R.layout.about_phone, aboutGroup, false) as PhoneView
            phoneView.populate(supportPhone)

            aboutGroup.addView(phoneView)
        }
    }

    private fun showAddresses(pickupAddresses: List<PickupAddress>?) {
        if (!pickupAddresses.isNullOrEmpty()) {
            val addressesCardView = getAboutCardView(R.string.about_pickup_address)

            // Rows are inflated against the card's inner group so their layout params suit that
            // container. They are attached only through addParameterView.
            pickupAddresses.forEach { pickupAddress ->
                val addressView = layoutInflater.inflate(R.layout.about_pickup_address, addressesCardView.groupView, false) as PickupAddressesView
                addressView.populate(
                        pickupAddress.name,
                        pickupAddress.address,
                        pickupAddress.latitude,
                        pickupAddress.longitude
                )

                addressView.addressListener = { name, address, latitude, longitude ->
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude.toDouble(), longitude.toDouble())))

                    markers.firstOrNull { it.title == pickupAddress.name }
                            ?.showInfoWindow()

                    openRoute(name, address, latitude.toDouble(), longitude.toDouble())
                }

                addressesCardView.addParameterView(addressView)
            }

            // Hidden after all rows are added so that only the final row loses its separator. The
            // schedule and social-network cards do the same.
            addressesCardView.hideLastDivider()

            aboutGroup.addView(addressesCardView)
        }
    }

    /**
     * If no activity can handle the route, the exception is logged and a dialog is shown instead
     * of crashing. Other exceptions are not caught.
     */
    internal fun openRoute(name: String, address: String, latitude: Double, longitude: Double) {
        try {
            NavigationService.openRoute(context, name, address, latitude, longitude)
        } catch (ex: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(ex)
            context.showDialog(R.string.about_route_error) {
                okButton {}
            }
        }
    }

    private fun showSchedule(workTime: AboutWorkTime?) {
        // The card appears only if there is at least one day. forEachIndexed passes each day's
        // position in the list to ScheduleView along with the day.
        if (workTime?.days.isNullOrEmpty().not()) {
            val scheduleCardView = getAboutCardView(R.string.about_schedule)

            workTime?.days?.forEachIndexed { index, aboutWorkTimeDay ->
                val scheduleView = layoutInflater.inflate(R.layout.about_schedule, aboutGroup, false) as ScheduleView
                scheduleView.setSchedule(index, aboutWorkTimeDay)

                scheduleCardView.addParameterView(scheduleView)
            }

            scheduleCardView.hideLastDivider()

            aboutGroup.addView(scheduleCardView)
        }
    }

    private fun showSocialNetworks(socialNetwork: SocialNetwork?) {
        if (!socialNetwork?.socialNetworks.isNullOrEmpty()) {
            val socialNetworksCardView = getAboutCardView(R.string.about_social_networks)

            socialNetwork?.socialNetworks?.forEach { network ->
                val socialNetworkView = layoutInflater.inflate(R.layout.about_social_network, aboutGroup, false) as SocialNetworkView
                // Each map entry becomes one row, its key and value passed as they are, in the
                // map's iteration order.
                socialNetworkView.populate(network.key, network.value)

                socialNetworksCardView.addParameterView(socialNetworkView)
            }

            socialNetworksCardView.hideLastDivider()

            aboutGroup.addView(socialNetworksCardView)
        }
    }

    private fun updateAboutText(information: String?) {
        if (!information.isNullOrEmpty()) {
            val informationCardView = getAboutCardView(R.string.title_about)

            val informationView = layoutInflater.inflate(R.layout.about_text, aboutGroup, false) as WebView
            // The viewport meta tag is prepended so the WebView lays out the HTML at device pixel
            // density. The null base URL means no origin is set for relative links.
            val text = "<head><meta name='viewport' content='target-densityDpi=device-dpi'/></head>$information"
            informationView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null)

            informationCardView.addParameterView(informationView)

            aboutGroup.addView(informationCardView)
        }
    }

    /**
     * The card is inflated with aboutGroup only for its layout params and not attached. Callers
     * add it after filling it and create it only when there is content, so empty cards never
     * appear.
     */
    private fun getAboutCardView(@StringRes title: Int): AboutCardView {
        val cardView = layoutInflater.inflate(R.layout.about_card_group, aboutGroup, false) as AboutCardView
        cardView.setTitle(title)
        return cardView
    }

    /**
     * Content and progress view are swapped, so only one of them is visible at a time.
     */
    override fun showProgress() {
        aboutView.gone()

        progressView.showProgress()
    }

    override fun hideProgress() {
        progressView.hideProgress()

        aboutView.visible()
    }

    /**
     * Events are forwarded only after initMap has started the map. ON_DESTROY falls into the empty
     * branch, so the map view is destroyed only through destroy().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAnyLifecycleEvent(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        if (!mapInited) return

        when (event) {
            Lifecycle.Event.ON_CREATE -> aboutMap.onCreate(null)
            Lifecycle.Event.ON_START -> aboutMap.onStart()
            Lifecycle.Event.ON_RESUME -> aboutMap.onResume()
            Lifecycle.Event.ON_PAUSE -> aboutMap.onPause()
            Lifecycle.Event.ON_STOP -> aboutMap.onStop()

            else -> {
            }
        }
    }

    /**
     * Rotation resizes the map from the new orientation. previousOrientation keeps a later
     * populate with the same orientation from recomputing it.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        val orientation = newConfig?.orientation

        applyOrientationMap(orientation)
    }

    /**
     * After the map view is released, a second call does nothing until initMap runs again.
     */
    override fun destroy() {
        if (mapInited) {
            aboutMap.onDestroy()

            mapInited = false
        }
    }

    companion object {

        /**
         * Divisor of the display height, giving a map about 42% as tall as the display (1 / 2.4).
         */
        private const val MAP_RATIO = 2.4
    }
}
