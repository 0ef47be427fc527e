/*
 * Shows the about screen. Once the view exists, the fragment registers it as a lifecycle observer
 * and runs the about command through the controller. A successful response fills the view with the
 * about data and the saved district's phone, and draws the pickup markers. onDestroyView tears the
 * view down and drops the reference.
 */
package com.norneno.presentation.feature.about.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.response.AboutResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetAboutCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.about.view.AboutView
import javax.inject.Inject

/**
 * The restaurant's info: the district's phone, the pickup addresses on the map, the schedule, the
 * social networks and the text.
 */
class AboutFragment : BaseMainFragment() {

    @Inject
    lateinit var getAboutCommand: GetAboutCommand

    private var aboutView: AboutView? = null

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_about

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's root must implement AboutView, or this cast throws.
        val aboutView = view as AboutView
        this.aboutView = aboutView
        // The map follows the lifecycle of this view of the fragment.
        viewLifecycleOwner.lifecycle.addObserver(aboutView)
        loadAbout(aboutView)
    }

    private fun loadAbout(aboutView: AboutView) {
        val callback = ErrorLoadCallback<AboutResponse>(requireActivity())
        callback.progress = aboutView
        // A response without about data leaves the view as it is. The phone is null when no
        // district is saved.
        callback.onSuccess = { response ->
            response.about?.let { about ->
                aboutView.populate(about, LocationPref.district?.phone)
                aboutView.initMap(about.pickupAddresses)
            }
        }
        norneNoController.execute(getAboutCommand, callback)
    }

    override fun onDestroyView() {
        // The reference is cleared so that a destroyed view is not kept until the next
        // onViewCreated.
        aboutView?.destroy()
        aboutView = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AboutFragment"

        fun newInstance() = AboutFragment()
    }
}
