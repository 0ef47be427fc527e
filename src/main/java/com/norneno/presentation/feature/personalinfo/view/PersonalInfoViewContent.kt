/*
 * Builds the checkout form as TitleListView sections, one per PersonalFields group, from the
 * regional settings' fields plus the address, pre-order and payment rows added here. init must run
 * first: it sets the activity, the basket and the PreOrderManager that row clicks, the dialog and
 * send use. It then fills the rows from the saved user and, for pickup, loads the pickup points.
 * The spinner choices and the pre-order time live in fields, not in the rows. send validates each
 * row, saves the values to UserPref, and sends a plain or web order by payment type, handing the
 * answer to PersonalInfoActivity.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.SpinnerAdapter
import android.widget.Toast
import com.google.gson.JsonObject
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.data.ws.response.AboutResponse
import com.norneno.data.ws.response.SendOrderResponse
import com.norneno.data.ws.response.SendWebOrderResponse
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetAboutCommand
import com.norneno.domain.command.SendOrderCommand
import com.norneno.domain.command.SendWebOrderCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.OrderManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.TextDataManager
import com.norneno.domain.managers.TextDataModelMapper
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.domain.utility.WeakRef
import com.norneno.presentation.base.adapter.BaseSpinnerAdapter
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.personalinfo.dialog.PreOrderDialog
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * The order form: the regional settings' fields by group, with the rows the app adds (a saved
 * address or the pickup point, the pre-order time, the payment), prefilled from and saved to
 * UserPref; send checks it with TextDataManager and sends OrderManager's order.
 */
class PersonalInfoViewContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Injected in the init block through Globals' appComponent, since the layout inflater, not
     * Dagger, constructs this view.
     */
    @Inject
    lateinit var norneNoController: IController

    /**
     * Read through WeakRef. Every use checks for null and skips its work when the activity is
     * gone.
     */
    private var activity: PersonalInfoActivity? by WeakRef()
    private lateinit var basket: Basket
    private lateinit var preOrderManager: PreOrderManager
    private var isPickup = false

    private val titleLists = mutableListOf<TitleListView>()
    /**
     * Read once, at construction. If the settings have no payments, payment stays null, and send
     * stops after saving the user.
     */
    private val payments = SettingsPref.regionalSettings?.payments.orEmpty()
    private var payment: Payment? = payments.firstOrNull()
    /**
     * Empty until GetAboutCommand answers, so the pickup spinner starts empty and is rebuilt when
     * the answer arrives.
     */
    private var pickupAddresses: List<PickupAddress> = emptyList()
    private var pickupAddress: PickupAddress? = null
    /**
     * Null until a time is picked in the dialog; OrderManager then receives null.
     */
    private var preOrder: Calendar? = null
    /**
     * Lazy, so the format is built only once a pre-order time is picked.
     */
    private val dateFormat by lazy { NorneNoDateFormat("EEE dd MMM, HH:mm", Locale.getDefault()) }

    /**
     * Every row of the form, top to bottom.
     */
    private val values: Map<ITitleListModel, ITextViewInput>
        get() = titleLists.fold(LinkedHashMap()) { all, list -> all.apply { putAll(list.inputViews) } }

    init {
        orientation = VERTICAL
        Globals.instance.appComponent.inject(this)
    }

    //region ----- Form -----

    fun init(activity: PersonalInfoActivity, basket: Basket, isPickup: Boolean) {
        this.activity = activity
        this.basket = basket
        this.isPickup = isPickup
        // init needs regionalSettings, city, district and deliveryInfo already stored; if any of
        // them is missing, it throws here.
        val regionalSettings = SettingsPref.regionalSettings!!
        preOrderManager = PreOrderManager(regionalSettings, DeliveryManager(LocationPref.city!!, LocationPref.district!!, SettingsPref.deliveryInfo!!))

        // Pickup and delivery differ in the address row: PICKUP with true, or SELECT_ADDRESS with
        // false.
        val address = if (isPickup) TextData(TextDataModelName.PICKUP.name, true, PersonalFields.ADDRESS)
        else TextData(TextDataModelName.SELECT_ADDRESS.name, false, PersonalFields.ADDRESS)
        val preOrder = TextData((if (isPickup) TextDataModelName.PRE_ORDER_PREPARE_FOR else TextDataModelName.PRE_ORDER_DELIVER_TO).name,
                preOrderManager.isPreOrderRequired, PersonalFields.ADDITIONAL)
        val payment = TextData(TextDataModelName.PAYMENT_TYPE.name, true, PersonalFields.PREPAYMENT)
        // A pickup order needs no delivery address.
        val fields = regionalSettings.fields.orEmpty().filter { !isPickup || it.group != PersonalFields.ADDRESS }
        // The pre-order row is added only when the settings enable pre-orders; otherwise preOrder
        // stays null.
        val preOrders = if (regionalSettings.preOrderSettings.isEnable()) listOf(preOrder) else emptyList()

        (listOf(address) + fields + preOrders + payment)
                .mapNotNull { TextDataModelMapper.map(it) }
                .groupBy { it.group }
                .toSortedMap(compareBy { it?.ordinal ?: Int.MAX_VALUE })
                .forEach { (group, models) -> addTitleList(group, models) }
        // The sections are now added in PersonalFields order. Models with a null group sort last
        // through Int.MAX_VALUE, and specs the mapper turns into null are dropped. values lists
        // the rows top to bottom, for prefilling from UserPref.user.
        TextDataManager().setDataInEditText(values, UserPref.user)
        // The pickup points arrive later, and the pickup spinner is rebuilt then.
        if (isPickup) loadPickupAddresses()
    }

    private fun addTitleList(group: PersonalFields?, models: List<PersonalInfoModel>) {
        val titleList = TitleListView(context)
        titleList.adapterCreator = ::createAdapter
        titleList.spinnerListenerCreator = ::createSpinnerListener
        titleList.clickListener = ::onRowClick
        // A null group gives a section with no title; pickup renames the address section.
        val title = when {
            group == null -> null
            isPickup && group == PersonalFields.ADDRESS -> context.getString(TextDataModelName.PICKUP.hintResId)
            else -> context.getString(group.getDescription())
        }
        titleList.init(title, models, this)
        addView(titleList)
        titleLists += titleList
    }

    /**
     * Every name other than PICKUP gets the payments adapter.
     */
    private fun createAdapter(name: TextDataModelName): SpinnerAdapter = when (name) {
        // Built over the current pickupAddresses, which is why the spinner is rebuilt after they
        // load.
        TextDataModelName.PICKUP -> object : BaseSpinnerAdapter<PickupAddress>(context, pickupAddresses) {
            override fun getFormatShowingItemName(item: PickupAddress) = item.getShowingPickupAddress()
        }
        else -> object : BaseSpinnerAdapter<Payment>(context, payments) {
            override fun getFormatShowingItemName(item: Payment) = item.name
        }
    }

    private fun createSpinnerListener(name: TextDataModelName): AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position indexes the same list the adapter shows. getOrNull turns an
            // out-of-range position into null instead of throwing.
            if (name == TextDataModelName.PICKUP) pickupAddress = pickupAddresses.getOrNull(position) else payment = payments.getOrNull(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun onRowClick(name: TextDataModelName) {
        when (name) {
            // Every other row click opens the pre-order dialog.
            TextDataModelName.SELECT_ADDRESS -> activity?.chooseAddress()
            else -> PreOrderDialog(context, preOrderManager) { setPreOrder(it) }.show()
        }
    }

    private fun loadPickupAddresses() {
        val activity = activity ?: return
        val callback = ErrorLoadCallback<AboutResponse>(activity)
        callback.onSuccess = {
            pickupAddresses = it.about?.pickupAddresses.orEmpty()
            pickupAddress = pickupAddresses.firstOrNull()
            titleLists.forEach { list -> list.initSpinnerView(name = TextDataModelName.PICKUP) }
        }
        norneNoController.execute(GetAboutCommand(context), callback)
    }

    private fun setPreOrder(calendar: Calendar) {
        preOrder = calendar
        // The row shows the time as weekday, day, month and 24-hour time. The Calendar itself is
        // kept in preOrder for the order.
        values.entries.first { it.key.modelName == TextDataModelName.PRE_ORDER_DELIVER_TO || it.key.modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR }
                .value.setText(dateFormat.format(calendar.time))
    }

    /**
     * Fills the address fields from a saved address, and names it in its row.
     */
    fun setAddress(address: Address) {
        // Only the SELECT_ADDRESS row and rows of the ADDRESS group change. An address field with
        // no data is cleared, so no text stays from an earlier address.
        values.forEach { (model, input) ->
            when {
                model.modelName == TextDataModelName.SELECT_ADDRESS -> input.setText(address.name)
                (model as? PersonalInfoModel)?.group == PersonalFields.ADDRESS ->
                    address.getData(model.modelName).let { if (it.isNullOrEmpty()) input.clearText() else input.setText(it) }
            }
        }
    }

    //endregion

    //region ----- Sending -----

    fun send() {
        // Read once, because the getter rebuilds the map on every access.
        val values = values
        // The first row the rules refuse, top to bottom, shows its error and nothing is sent.
        for ((model, input) in values) {
            // Each row is checked in a one-entry map, so the rows are checked in form order.
            val error = TextDataManager().checkInputDataFields(context, mapOf(model to input), LocationPref.phoneRegular) ?: continue
            // The cast takes every row's input to be a TextInputView.
            showError(model, input as TextInputView, error)
            return
        }
        // The user is saved before the payment check and before sending, so typed values persist
        // even when no order goes out.
        UserPref.user = TextDataManager().saveDataInUser(UserPref.user, values)
        val payment = payment ?: return
        // Only typed rows are order fields; the chosen rows go into the order's info.
        val fields = values.filterKeys { it.inputViewType == InputViewType.EDIT }
        // Pickup passes the chosen point, and delivery passes null.
        val order = OrderManager(basket).getOrder(fields, if (isPickup) pickupAddress else null, payment, preOrder)
        // ONLINE goes through the web order and the payment screen; every other type is a plain
        // order.
        if (payment.type == PaymentType.ONLINE) sendWebOrder(order, payment) else sendOrder(order)
    }

    private fun showError(model: ITitleListModel, input: TextInputView, error: String) {
        // A typed row gets the error on its own field, with focus. Chosen rows have no field for
        // it, so a toast shows the error instead.
        if (model.inputViewType == InputViewType.EDIT) {
            input.setFocus()
            input.editView.error = error
        } else {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendOrder(order: JsonObject) {
        val activity = activity ?: return
        val callback = ErrorLoadCallback<SendOrderResponse>(activity)
        callback.progress = activity.progressView
        // The order number and message settings go to the activity, which clears the basket and
        // shows the dialog.
        callback.onSuccess = { activity.onOrderPlaced(it.number, it.messageSettings) }
        norneNoController.execute(SendOrderCommand(context, order), callback)
    }

    private fun sendWebOrder(order: JsonObject, payment: Payment) {
        val activity = activity ?: return
        val callback = ErrorLoadCallback<SendWebOrderResponse>(activity)
        callback.progress = activity.progressView
        // An online payment must carry a urlBack. The activity opens the payment screen, and the
        // dialog waits for that screen's result.
        callback.onSuccess = { activity.pay(it.transactionId, payment.urlBack!!, it.messageSettings) }
        norneNoController.execute(SendWebOrderCommand(context, order), callback)
    }

    //endregion
}
