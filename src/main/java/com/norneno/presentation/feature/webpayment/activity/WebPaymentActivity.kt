/*
 * Hosts the web payment of one transaction. onCreate builds the page address from the main
 * Retrofit base URL and the transaction id, and hands it with the UrlBack to NorneNoWebView, which
 * reports back through the Listener methods. The progress bar follows the page load. The first
 * completion or failure ends the screen, and the finished flag stops later reports from acting
 * again. getIntent puts in both extras that onCreate reads.
 */
package com.norneno.presentation.feature.webpayment.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ProgressBar
import com.norneno.R
import com.norneno.data.dto.payment.UrlBack
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.webpayment.view.NorneNoWebView

/**
 * The payment page of a web order's transaction; the payment's success address answers RESULT_OK,
 * its fail address says so and answers nothing.
 */
class WebPaymentActivity : NorneNoBaseActivity(), NorneNoWebView.Listener {

    private val toolbar: Toolbar by bind(R.id.web_payment_toolbar)
    private val progressBar: ProgressBar by bind(R.id.web_payment_progress)
    private val webView: NorneNoWebView by bind(R.id.web_payment_view)

    // The web view may report the same end more than once.
    private var finished = false

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_payment)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.web_payment_title)
        // The page is served beside the API: <main url>payment?id=<transaction id>.
        val url = "${NetworkUtility.getMainRetrofit(this).baseUrl()}payment?id=${intent.getIntExtra(EXTRA_TRANSACTION_ID, 0)}"
        // A missing transaction id gives id=0 in the address above; a missing UrlBack makes this
        // cast throw.
        webView.doPayment(url, intent.getSerializableExtra(EXTRA_URL_BACK) as UrlBack, this)
    }

    /**
     * Up acts like back, so leaving this way sets no result and the caller never gets RESULT_OK.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStarted() {
        progressBar.setVisible(true)
    }

    override fun onLoadingProgressChanged(progress: Int) {
        progressBar.progress = progress
        // The bar stays shown while the page is under 100, e.g. 40 keeps it, 100 hides it.
        progressBar.setVisible(progress < 100)
    }

    override fun onCompleted() {
        // Only the first end counts: a completion after a failure, or the other way round, is
        // ignored.
        if (finished) return
        finished = true
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onFailed() {
        if (finished) return
        finished = true
        // finish only runs from the dialog's OK action, and setResult is never called on this
        // path, so the caller gets the default result.
        showDialog(R.string.web_payment_failed, false) { okButton { finish() } }
    }

    companion object {
        private const val EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID"
        private const val EXTRA_URL_BACK = "EXTRA_URL_BACK"

        /**
         * transactionId travels as an Int, read back with getIntExtra; UrlBack is read back with
         * getSerializableExtra, so it must be Serializable.
         */
        fun getIntent(context: Context, transactionId: Int, urlBack: UrlBack): Intent = Intent(context, WebPaymentActivity::class.java)
                .putExtra(EXTRA_TRANSACTION_ID, transactionId)
                .putExtra(EXTRA_URL_BACK, urlBack)
    }
}
