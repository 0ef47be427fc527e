/*
 * WebView that loads a payment page and reports the outcome to a Listener by matching visited URLs
 * against the success and fail fragment lists of a UrlBack. doPayment stores the listener and
 * UrlBack, signals onStarted and starts loading; from then on the web client checks navigations,
 * page starts and load errors, and the chrome client forwards progress. doPayment must come before
 * any page loads, because every check reads the lateinit postBackUrl.
 */
package com.norneno.presentation.feature.webpayment.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.norneno.data.dto.payment.UrlBack

class NorneNoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private lateinit var postBackUrl: UrlBack
    private var listener: Listener? = null

    init {
        initUI()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initUI() {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        isFocusable = true
        isFocusableInTouchMode = true
        webViewClient = CustomWebClient()
        // Only load progress is forwarded, as a value from 0 to 100.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onLoadingProgressChanged(newProgress)
            }
        }
    }

    /**
     * True means the URL matched neither list; on a match the listener is notified here, so the
     * caller only skips its default handling. For example, with the success list ["/done"] and the
     * url ".../pay/done?id=7", this calls onCompleted and returns false.
     */
    private fun checkNotContainsUrl(url: String): Boolean {
        when {
            checkContainsSuccessUrl(url) -> {
                listener?.onCompleted()
                return false
            }
            checkContainsFailUrl(url) -> {
                listener?.onFailed()
                return false
            }
        }
        return true
    }

    private fun checkContainsSuccessUrl(url: String): Boolean {
        // A URL counts as success if it contains any listed fragment, ignoring case; a null list
        // throws, and an empty one never matches.
        return postBackUrl.success!!.any { url.contains(it, true) }
    }

    private fun checkContainsFailUrl(failingUrl: String): Boolean {
        // The same substring test over the fail fragments, here with default case-sensitive
        // matching; a null list throws.
        return postBackUrl.fail!!.any { failingUrl.contains(it) }
    }

    fun doPayment(url: String, postBackUrl: UrlBack, listener: NorneNoWebView.Listener?) {
        this.listener = listener
        this.postBackUrl = postBackUrl
        this.listener?.onStarted()
        loadUrl(url)
    }

    interface Listener {
        fun onStarted()

        fun onCompleted()

        fun onFailed()

        fun onLoadingProgressChanged(progress: Int)
    }

    private inner class CustomWebClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, icon: Bitmap?) {
            // Success or fail URLs fire the listener and skip the base call; other pages start as
            // usual.
            if (checkNotContainsUrl(url)) {
                super.onPageStarted(view, url, icon)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return if (checkContainsSuccessUrl(url)) {
                listener?.onCompleted()
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        /**
         * Pre-Lollipop counterpart with the same success check.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (checkContainsSuccessUrl(url)) {
                listener?.onCompleted()
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        /**
         * Only errors on a fail URL are reported; any other load error leaves the listener
         * untouched.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String) {
            if (checkContainsFailUrl(failingUrl)) {
                listener?.onFailed()
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
            val url = request.url.toString()
            if (checkContainsFailUrl(url)) {
                listener?.onFailed()
            }
        }

        /**
         * Any SSL error on any page is reported to the listener as a failure.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
            listener?.onFailed()
        }
    }
}
