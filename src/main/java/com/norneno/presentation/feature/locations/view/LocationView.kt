/*
 * Lets the user pick a country, city and district from a LocationsResponse, shown as three rows of
 * a TitleListView. Picks cascade: a new country clears city and district and moves on to city
 * selection, and a new city does the same for the district. A level with exactly one option is
 * filled in automatically. Other levels open LocationListActivity through the host activity, with
 * request code 100, and map the returned "model_id" extra back to a model. Values saved in
 * LocationPref are read once as the "old" location, and picks are kept apart from them until
 * saveData writes them back. initActivity and initTitleView must run before any row click can do
 * anything.
 */
package com.norneno.presentation.feature.locations.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.norneno.R
import com.norneno.analytics.eventprovider.LocationsEvents
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.locations.LocationTitleModel
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.UserPref
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.utility.WeakRef
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.showDialog
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.locations.mapper.LocationModelMapper
import javax.inject.Inject

class LocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ILocationView {

    /**
     * Filled by the inject call in init; row clicks consult it before a country or city change.
     */
    @Inject
    lateinit var basket: Basket

    /**
     * Set only by initTitleView; selectCountry does nothing while it is null.
     */
    private var locationsResponse: LocationsResponse? = null
    private var messageListener: ((String) -> Unit)? = null
    private var mainActivityListener: (() -> Unit)? = null

    private val emptyView by bind<View>(R.id.error_loading_location)
    private val progressView by bind<IProgress>(R.id.progress_view)
    private val locationTitle by bind<TitleListView>(R.id.location_list)

    /**
     * Every picker launch copies this into a local and skips the launch when it is null, so
     * nothing opens before initActivity.
     */
    private var activity: ActivityResultBaseActivity? by WeakRef()

    /**
     * Snapshot of LocationPref taken at construction. It is compared with the selected values by
     * updateViewState and isNeedToClearBasket.
     */
    private var oldCountry: Country? = null
    private var oldCity: City? = null
    private var oldDistrict: District? = null
    /**
     * Stays FIRST_START for the life of the view once set here, because updateViewState returns
     * early in that state.
     */
    private var viewState: LocationViewState = LocationViewState.FIRST_START

    /**
     * Start as copies of the saved values; saveCountry and saveCity null out the levels below
     * them.
     */
    private var selectedCountry: Country? = null
    private var selectedCity: City? = null
    private var selectedDistrict: District? = null

    init {
        Globals.instance.appComponent
            .inject(this)

        oldCountry = LocationPref.country
        oldCity = LocationPref.city
        oldDistrict = LocationPref.district

        // For example, a saved country and city with no saved district gives FIRST_START.
        viewState = if (oldCountry == null || oldCity == null || oldDistrict == null) LocationViewState.FIRST_START
        else LocationViewState.CHANGED_NOTHING

        if (oldCountry != null) selectedCountry = oldCountry
        if (oldCity != null) selectedCity = oldCity
        if (oldDistrict != null) selectedDistrict = oldDistrict
    }

    override fun initActivity(activity: ActivityResultBaseActivity) {
        this.activity = activity
    }

    override fun initMessageListener(listener: (String) -> Unit) {
        messageListener = listener
    }

    override fun initMainActivityListener(listener: () -> Unit) {
        mainActivityListener = listener
    }

    override fun initTitleView(locationsResponse: LocationsResponse) {
        this.locationsResponse = locationsResponse

        // Parses as (size ?: 0) > 1, so a null or one-element country list makes the row
        // unclickable; three countries make it clickable.
        val isCountryClickable = locationsResponse.countries?.size ?: 0 > 1
        val countryModel = LocationTitleModel(
            TextDataModelName.COUNTRY,
            R.drawable.ic_country,
            context.getString(R.string.location_country),
            oldCountry?.name,
            isCountryClickable)

        // Clickability here comes from the saved country and city; saveCountry and saveCity
        // recompute it for new picks.
        val cityModel = LocationTitleModel(
            TextDataModelName.CITY,
            R.drawable.ic_city,
            context.getString(R.string.location_city),
            oldCity?.name,
            oldCountry?.cityList?.size ?: 0 > 1)

        val districtModel = LocationTitleModel(
            TextDataModelName.DISTRICT,
            R.drawable.ic_mappin,
            context.getString(R.string.location_district),
            oldDistrict?.name,
            oldCity?.districts?.size ?: 0 > 1)

        locationTitle.init(null, listOf(countryModel, cityModel, districtModel))
        // Changing the country or city while the basket has items first asks for confirmation; a
        // district change does not. Unknown row names are ignored.
        locationTitle.clickListener = { name ->
            when (name) {
                TextDataModelName.COUNTRY -> when {
                    !basket.isEmpty() -> showNotEmptyBasketAlert {
                        selectCountry(countryModel, cityModel, districtModel)
                    }
                    else -> selectCountry(countryModel, cityModel, districtModel)
                }
                TextDataModelName.CITY -> when {
                    !basket.isEmpty() -> showNotEmptyBasketAlert {
                        selectCity(cityModel, districtModel)
                    }
                    else -> selectCity(cityModel, districtModel)
                }
                TextDataModelName.DISTRICT -> selectDistrict(districtModel)
                else -> {
                }
            }
        }

        // A single available country is chosen automatically
        if (!isCountryClickable && locationsResponse.countries?.size == 1) {
            // The saved country wins over the single list entry if present. The `return` leaves
            // initTitleView when neither exists. clicked=false means the cascade only auto-fills
            // single-option levels and opens no picker.
            saveCountry(oldCountry ?: locationsResponse.countries?.get(0) ?: return,
                countryModel, cityModel, districtModel, false)
        }
    }

    /**
     * OK runs the action and cancel leaves the selection untouched. With no activity, no dialog
     * appears and the action never runs.
     */
    private fun showNotEmptyBasketAlert(action: (() -> Unit)? = null) {
        activity?.showDialog(R.string.location_clear_basket_dialog) {
            okButton { action?.invoke() }
            cancelButton { /* do nothing */ }
        }
    }

    private fun selectCountry(
        countryModel: LocationTitleModel,
        cityModel: LocationTitleModel,
        districtModel: LocationTitleModel) {
        val data = locationsResponse
        val activity = activity
        if (data != null && activity != null) {
            // Countries are mapped to picker models. The result callback resolves the returned id
            // against the same list, and a null match makes saveCountry return early.
            val countries = ArrayList(data.countries?.map {
                LocationModelMapper.map(it)
            })

            activity.startActivityWithResult(LocationListActivity.getLocationIntent(
                activity, context.getString(R.string.location_country), countries), 100, {
                val id = it?.getStringExtra("model_id")
                saveCountry(LocationModelMapper.getCountry(id, data.countries),
                    countryModel, cityModel, districtModel)
            })
        }
    }

    /**
     * Clears city and district and re-enables their rows before cascading to selectCity with the
     * same clicked flag.
     */
    private fun saveCountry(
        country: Country?,
        countryModel: LocationTitleModel,
        cityModel: LocationTitleModel,
        districtModel: LocationTitleModel,
        clicked: Boolean = true) {
        if (country == null) return

        LocationsEvents.chosenCountry()

        selectedCountry = country
        countryModel.locationName = country.name

        selectedCity = null
        cityModel.locationName = null
        cityModel.enableClick = true

        selectedDistrict = null
        districtModel.locationName = null
        districtModel.enableClick = true
        locationTitle.updateModels()

        selectCity(cityModel, districtModel, clicked)
    }

    /**
     * Falls back to oldCountry when nothing is selected. Exactly one city is saved automatically
     * with isOneCity=true. Several cities open the picker only when clicked is true; otherwise
     * nothing happens.
     */
    private fun selectCity(cityModel: LocationTitleModel, districtModel: LocationTitleModel, clicked: Boolean = true) {
        val country = selectedCountry ?: oldCountry
        if (country == null) {
            messageListener?.invoke(context.getString(R.string.location_chose_country_first))
        } else
            when {
                country.cityList?.size == 1 -> {
                    cityModel.enableClick = false
                    saveCity(country.cityList?.get(0), cityModel, districtModel, true, clicked)
                }
                clicked -> {
                    val activity = activity
                    if (activity != null) {
                        cityModel.enableClick = true

                        val cities = ArrayList(country.cityList?.map {
                            LocationModelMapper.map(it)
                        })

                        activity.startActivityWithResult(LocationListActivity.getLocationIntent(
                            activity, context.getString(R.string.location_city), cities), 100, {
                            val id = it?.getStringExtra("model_id")
                            saveCity(LocationModelMapper.getCity(id, country.cityList),
                                cityModel, districtModel)
                        })
                    }
                }
            }
    }

    /**
     * The district row is clickable only with more than one district. A single district or null
     * districts gives false.
     */
    private fun saveCity(
        city: City?,
        cityModel: LocationTitleModel,
        districtModel: LocationTitleModel,
        isOneCity: Boolean = false,
        clicked: Boolean = true) {
        if (city == null) return

        LocationsEvents.chosenCity()

        selectedCity = city
        cityModel.locationName = city.name

        selectedDistrict = null
        districtModel.enableClick = city.districts?.size ?: 0 > 1
        districtModel.locationName = null
        locationTitle.updateModels()

        // The city is passed on only so a fully automatic choice can be named in the message
        // dialog.
        selectDistrict(districtModel, isOneCity, city, clicked)
    }

    /**
     * Reads selectedCity rather than the city parameter. A single district is saved automatically.
     * If the city was also automatic, a dialog names both and its OK button notifies the main
     * activity; otherwise the main-activity listener fires at once.
     */
    private fun selectDistrict(districtModel: LocationTitleModel, isOneCity: Boolean = false, city: City? = null, clicked: Boolean = true) {
        val currentCity = selectedCity
        if (currentCity == null) {
            messageListener?.invoke(context.getString(R.string.location_chose_city_first))
        } else
            when {
                currentCity.districts?.size == 1 -> {
                    districtModel.enableClick = false

                    val district = currentCity.districts?.get(0)
                    saveDistrict(district, districtModel)
                    if (isOneCity) showMessageAutoChoose(city, district?.name)
                    else mainActivityListener?.invoke()
                }
                clicked -> {
                    val activity = activity
                    if (activity != null) {
                        districtModel.enableClick = true

                        val districts = ArrayList(currentCity.districts?.map {
                            LocationModelMapper.map(it)
                        })

                        activity.startActivityWithResult(LocationListActivity.getLocationIntent(
                            activity, context.getString(R.string.location_district), districts), 100, {
                            val id = it?.getStringExtra("model_id")
                            saveDistrict(LocationModelMapper.getDistrict(id, currentCity.districts), districtModel)
                            // Fires after saveDistrict whether or not the returned id matched a
                            // district.
                            mainActivityListener?.invoke()
                        })
                    }
                }
            }
    }

    /**
     * Back-fills country and city from the saved values when they are unset. A district picked
     * over a saved location therefore still yields a complete triple.
     */
    private fun saveDistrict(district: District?, districtModel: LocationTitleModel) {
        if (district == null) return

        LocationsEvents.chosenDistrict()

        if (selectedCountry == null) selectedCountry = oldCountry
        if (selectedCity == null) selectedCity = oldCity

        selectedDistrict = district
        districtModel.locationName = selectedDistrict?.name
        locationTitle.updateModels()
    }

    private fun showMessageAutoChoose(city: City?, districtName: String?) {
        context.showDialog(String.format(context.getString(R.string.locations_auto_choose),
            city?.name, districtName)) {
            okButton { mainActivityListener?.invoke() }
        }
    }

    /**
     * The zone check must run before the writes below, so the comparison uses LocationPref.zone as
     * it stood before this save.
     */
    override fun saveData() {
        checkChangeCountry(selectedCountry)

        LocationPref.country = selectedCountry
        LocationPref.city = selectedCity
        LocationPref.district = selectedDistrict
    }

    private fun checkChangeCountry(country: Country?) {
        // A null selected country has a null zone, which counts as a change unless the stored zone
        // is also null.
        if (country?.zone != LocationPref.zone) changeCountry()
    }

    /**
     * A NullPointerException from clearing the phone is logged rather than thrown, so saveData
     * still writes the location.
     */
    private fun changeCountry() {
        try {
            UserPref.clearPhone()
        } catch (exception: NullPointerException) {
            CrashlyticsManager.logThrowable(exception)
        }
    }

    /**
     * Uses equality on Country and City, so a district-only change does not ask to clear the
     * basket.
     */
    override fun isNeedToClearBasket() = oldCountry != selectedCountry || oldCity != selectedCity

    override fun getLocationViewState(): LocationViewState {
        updateViewState()
        return viewState
    }

    /**
     * updateViewState runs for its side effect. The result is true only when all three selections
     * are non-null.
     */
    override fun isLocationSelectedAndChanged(): Boolean {
        updateViewState()
        return when {
            viewState != LocationViewState.FIRST_START && viewState != LocationViewState.CHANGED_NOTHING -> {
                selectedCountry != null && selectedCity != null && selectedDistrict != null
            }
            else -> selectedCountry != null && selectedCity != null && selectedDistrict != null
        }
    }

    /**
     * Old city A with selected city B gives CHANGED_CITY_OR_COUNTRY. The same country and city
     * with a different district gives CHANGED_DISTRICT.
     */
    private fun updateViewState() {
        if (viewState == LocationViewState.FIRST_START) return
        if (oldCountry == selectedCountry && oldCity == selectedCity) {
            viewState = if (oldDistrict != selectedDistrict) LocationViewState.CHANGED_DISTRICT
            else LocationViewState.CHANGED_NOTHING
        } else {
            viewState = LocationViewState.CHANGED_CITY_OR_COUNTRY
        }
    }

    /**
     * The rows are hidden while loading; hideProgress shows them again without touching the error
     * view.
     */
    override fun showProgress() {
        progressView.showProgress()
        locationTitle.gone()
    }

    override fun hideProgress() {
        progressView.hideProgress()
        locationTitle.visible()
    }

    /**
     * showContentView undoes this and is needed to clear the error view after a retry.
     */
    override fun showErrorView() {
        emptyView.visible()
        locationTitle.gone()
    }

    override fun showContentView() {
        emptyView.gone()
        locationTitle.visible()
    }
}
