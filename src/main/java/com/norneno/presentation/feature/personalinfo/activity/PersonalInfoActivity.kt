/*
 * Hosts the order form, PersonalInfoViewContent, and gives it the injected basket and the pickup
 * flag. The form calls back into chooseAddress, pay and onOrderPlaced. The first two open other
 * screens for a result, and onActivityResult routes their answers back: the chosen address goes
 * into the form, and a paid order goes to onOrderPlaced. The message settings from a web order are
 * kept in a field between pay and that result.
 */
package com.norneno.presentation.feature.personalinfo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.norneno.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.message.MessageSettings
import com.norneno.data.dto.payment.UrlBack
import com.norneno.domain.Basket
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import javax.inject.Inject

/**
 * The order form; once the order is placed, or paid online, the basket is emptied, a dialog says so
 * with the answer's message settings, and the screen answers RESULT_OK.
 */
class PersonalInfoActivity : NorneNoBaseActivity() {

    @Inject
    lateinit var basket: Basket

    private val toolbar: Toolbar by bind(R.id.personal_info_toolbar)
    private val contentView: PersonalInfoViewContent by bind(R.id.personal_info_content)
    private val sendButton: View by bind(R.id.personal_info_send)
    /**
     * Public, because the form hands it to its send callbacks as their progress view.
     */
    val progressView: IProgress by bind(R.id.personal_info_progress)

    // The web order's, for the dialog once it is paid.
    private var paymentMessageSettings: MessageSettings? = null

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.basket_checkout)
        // The flag is false when the extra is absent, so the form defaults to delivery.
        contentView.init(this, basket, intent.getBooleanExtra(EXTRA_PICKUP, false))
        // The form validates, saves and sends on its own, then calls back into this activity.
        sendButton.setOnClickListener { contentView.send() }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun chooseAddress() {
        // REQUEST_ADDRESS routes the picked address back through onActivityResult.
        startActivityForResult(AddressListActivity.getIntent(this, chooseAddress = true), REQUEST_ADDRESS)
    }

    fun pay(transactionId: Int, urlBack: UrlBack, messageSettings: MessageSettings?) {
        // Kept for the dialog after the payment screen returns, since that result brings no
        // message settings.
        paymentMessageSettings = messageSettings
        startActivityForResult(WebPaymentActivity.getIntent(this, transactionId, urlBack), REQUEST_PAYMENT)
    }

    /**
     * A paid web order has no number here.
     */
    fun onOrderPlaced(number: Int?, messageSettings: MessageSettings?) {
        // The basket is cleared and RESULT_OK set before the dialog appears, so both hold however
        // the screen then closes.
        basket.clear()
        setResult(Activity.RESULT_OK)
        val placedText = if (number != null) getString(R.string.personal_info_order_placed, number) else getString(R.string.personal_info_order_paid)
        // Example: number 42, minutes 30, permanentClient true and prepaymentOrder null give three
        // lines: the placed text with 42, the minutes text with 30, and the regular-client text.
        // Minutes of 0 or null, and flags that are false or null, drop their lines.
        val message = listOfNotNull(placedText,
                messageSettings?.minutes?.takeIf { it > 0 }?.let { getString(R.string.personal_info_order_minutes, it) },
                getString(R.string.personal_info_order_permanent_client).takeIf { messageSettings?.permanentClient == true },
                getString(R.string.personal_info_order_prepayment).takeIf { messageSettings?.prepaymentOrder == true })
        // The dialog's only button, OK, finishes the screen.
        showDialog(message.joinToString("\n"), false) { okButton { finish() } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled address pick, changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The address screen must return EXTRA_ADDRESS as a Serializable Address; data!!
            // throws if the intent is missing.
            REQUEST_ADDRESS -> contentView.setAddress(data!!.getSerializableExtra(AddressListActivity.EXTRA_ADDRESS) as Address)
            // A failed payment has said so already, and the form stays for another try.
            REQUEST_PAYMENT -> onOrderPlaced(null, paymentMessageSettings)
        }
    }

    companion object {
        private const val EXTRA_PICKUP = "EXTRA_PICKUP"
        private const val REQUEST_ADDRESS = 1
        private const val REQUEST_PAYMENT = 2

        /**
         * The form for delivery, or for pickup at one of the shop's addresses.
         */
        fun getIntent(context: Context, isPickup: Boolean): Intent =
                Intent(context, PersonalInfoActivity::class.java).putExtra(EXTRA_PICKUP, isPickup)
    }
}
