/*
 * Shows the support chat as a web page. The fragment's whole view is a WebView. NetworkUtility
 * builds the page address from the context and from the widget id stored under the chat's fields
 * in the regional settings. The page loads on every view creation.
 */
package com.norneno.presentation.feature.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.norneno.R
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * The support chat: the chat service's page for the chat that the settings name, shown in a WebView.
 */
class ChatMainFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.support_chat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_chat, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's root must be the WebView itself. Any other root fails this cast.
        val webView = view as WebView
        // The chat widget runs as a script in the page.
        webView.settings.javaScriptEnabled = true
        // The pages that the chat opens, such as a sent message's, stay in the view.
        webView.webViewClient = WebViewClient()
        // If the settings, their chat or the widget_id field is missing, getChatUrl receives null.
        webView.loadUrl(NetworkUtility.getChatUrl(requireContext(), SettingsPref.regionalSettings?.chat?.fields?.get(WIDGET_ID)))
    }

    companion object {
        const val TAG = "ChatMainFragment"
        private const val WIDGET_ID = "widget_id"

        fun newInstance() = ChatMainFragment()
    }
}
