/*
 * Builds an address form: initFields puts three fixed fields (name, type, district) in front of
 * the caller's fields, maps them to models and has a TitleListView render them into the fields
 * group, keeping each model's input in currentFields. initAddress fills those inputs from an
 * existing address and switches the form to edit mode. A button click validates currentFields,
 * then passes either a newly built Address or an error string to the callbacks stored by
 * saveAddress. Spinner listeners record the chosen type and district for createAddress.
 * showProgress and hideProgress swap the progress view with the form and button.
 */
package com.norneno.presentation.feature.address.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.RelativeLayout
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.domain.managers.TextDataManager
import com.norneno.domain.managers.TextDataModelMapper
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.BaseSpinnerAdapter
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.presentation.base.view.titlelist.TitleListView

class AddressDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   @AttrRes defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr),IAddressView {
    private val addressGroup: ViewGroup by bind(R.id.address_details_fields)
    private val addressButton: Button by bind(R.id.address_details_button)
    private val addressProgress: View by bind(R.id.address_details_progress_view)

    private val addressFields = mutableListOf<TextData>()
    /**
     * Maps each rendered model to its input view; it is the single source for validation,
     * prefilling and building the Address.
     */
    private val currentFields = mutableMapOf<ITitleListModel, ITextViewInput>()

    private var address: Address? = null

    private var addressType = AddressType.HOME
    private var selectedDistrict: District? = null
    private val textDataManager = TextDataManager()
    private var addressListener: (Address.()-> Unit)? = null
    private var addressErrorListener: (String.() -> Unit)? = null
    private var titleListView: TitleListView? = null
    /**
     * Read once when the view is created; null when LocationPref has no city. The district adapter
     * and listener use this same list, so spinner positions line up with its indexes.
     */
    private var districts: ArrayList<District>? = LocationPref.city?.districts

    override fun onFinishInflate() {
        super.onFinishInflate()
            addressButton.setOnClickListener {
                // A null result means every input passed; otherwise it is the message handed to
                // the failure callback.
                val error = textDataManager.checkInputDataFields(context,currentFields,null)
                if (error == null) {
                    // Until saveAddress has been called both listeners are null, so a click
                    // validates but reports nothing.
                    addressListener?.invoke(createAddress())
                } else {
                    addressErrorListener?.invoke(error)
                }
            }
    }
    override fun initFields(items: List<TextData>) {
        // Clearing first and then prepending the fixed fields keeps name, type and district ahead
        // of the caller's items on every call.
        addressFields.clear()
        addFields()
        addressFields.addAll(items)
        initFields()
    }

    private fun addFields() {
        with(addressFields) {
            addAll(0, listOf(
                    TextData(TextDataModelName.ADDRESS_NAME.toString(), true, PersonalFields.ADDRESS),
                    TextData(TextDataModelName.ADDRESS_TYPE.toString(), true, PersonalFields.ADDRESS),
                    TextData(TextDataModelName.ADDRESS_DISTRICT.toString(), true, PersonalFields.ADDRESS)
            ))
        }
    }

    private fun initFields() {
        // TextData entries the mapper returns null for are dropped and get no input view.
        val personalInfoModels = addressFields.mapNotNull { TextDataModelMapper.map(it) }
        titleListView = TitleListView(context)
        titleListView?.apply {
            // Only the type and district spinners get selection listeners and adapters; every
            // other model gets null from both creators.
            spinnerListenerCreator = {
                when(it){
                    TextDataModelName.ADDRESS_TYPE -> AddressTypeListener()
                    TextDataModelName.ADDRESS_DISTRICT -> AddressDistrictListener()
                    else -> null
                }
            }
            adapterCreator = {
                when(it){
                    TextDataModelName.ADDRESS_TYPE -> AddressTypeAdapter()
                    TextDataModelName.ADDRESS_DISTRICT -> AddressDistrictAdapter()
                    else -> null
                }
            }
            init(null, personalInfoModels, addressGroup)
            // Copied after init so the map holds the input views that init built inside
            // addressGroup.
            currentFields.putAll(inputViews)
        }

        addressGroup.addView(titleListView)
    }

    override fun initAddress(address: Address) {
        // A non-null address makes createAddress send an update with this address's id instead of
        // an add.
        this.address = address
        addressButton.setText(R.string.general_save)
        currentFields.forEach {
            val model = it.key
            val view = it.value
            when (model.modelName) {
                TextDataModelName.ADDRESS_TYPE -> {
                    // Stored text such as "HOME" becomes that constant's ordinal, which matches
                    // the spinner position because the adapter lists AddressType.values() in
                    // order. A missing value becomes "", valueOf throws, and position 0 is used.
                    val type: Int = try {
                        AddressType.valueOf(address.getData(TextDataModelName.ADDRESS_TYPE) ?: "").ordinal
                    } catch (e: Exception) {
                        0
                    }
                    view.setSpinnerPosition(type)
                }
                TextDataModelName.ADDRESS_DISTRICT -> {
                    // Position stays untouched when no districts are known
                    districts?.let{
                        // indexOfFirst yields -1 when no district has the address's districtId.
                        view.setSpinnerPosition(it.indexOfFirst { it.id == address.districtId })
                    }
                }
                else -> {
                    // Plain text inputs are filled from the address value stored under the same
                    // model name.
                    view.setText(address.getData(model.modelName))
                }
            }
        }
    }

    override fun saveAddress(addressSuccess: Address.() -> Unit, addressFailure: String.() -> Unit) {
        this.addressListener = addressSuccess
        this.addressErrorListener = addressFailure
    }

    private fun createAddress(): Address {
        val newAddress = Address()
        for ((key, value) in currentFields) {
            // Every input's textValue is copied under its model name, including the type and
            // district spinners.
            newAddress.setData(key.modelName, value.textValue)
        }
        if (address == null) {
            newAddress.action = "add"
        } else {
            newAddress.action = "update"
            newAddress.addressId = address?.id
        }
        newAddress.chainId = LocationPref.chainId
        newAddress.branchId = LocationPref.branchId
        // Comes only from the district listener, so it stays null if no district selection has
        // been reported.
        newAddress.districtId = selectedDistrict?.id
        return newAddress
    }

    override fun showProgress() {
        addressProgress.visible()
        addressButton.gone()
        addressGroup.gone()
    }

    override fun hideProgress() {
        addressProgress.gone()
        addressButton.visible()
        addressGroup.visible()
    }

    inner class AddressTypeListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long){
            // Position indexes AddressType.values() directly, the same list AddressTypeAdapter
            // shows; the spinner icon is switched to match.
            val addressType = AddressType.values()[position]
            titleListView?.changeSpinnerIcon(addressType.iconRes,TextDataModelName.ADDRESS_TYPE)
            // The qualified this is needed because the local addressType shadows the field.
            this@AddressDetailsView.addressType = addressType
        }
        override fun onNothingSelected(parentView: AdapterView<*>?){}
    }

    inner class AddressTypeAdapter : BaseSpinnerAdapter<AddressType>(context, AddressType.values().toList()) {
        override fun getFormatShowingItemName(item: AddressType) = context.getString(item.getDescriptionInt())

    }
    inner class AddressDistrictListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long){
            // Position indexes the same districts list the adapter was built from.
            selectedDistrict = districts?.get(position)
        }
        override fun onNothingSelected(parentView: AdapterView<*>?){}
    }

    /**
     * Falls back to an empty list so the spinner still gets an adapter when no city districts are
     * known.
     */
    inner class AddressDistrictAdapter : BaseSpinnerAdapter<District>(context, districts ?: emptyList()) {
        override fun getFormatShowingItemName(item: District) = item.name

    }

}
