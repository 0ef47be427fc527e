package com.norneno.presentation.feature.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.norneno.R
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

/**
 * The support chat: the shop's chat page, shown in a WebView.
 */
class ChatMainFragment : BaseMainFragment() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.support_chat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_chat, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view as WebView
        // The chat widget runs as a script in the page.
        webView.settings.javaScriptEnabled = true
        // The page lies beside the API, under the main server's url.
        webView.loadUrl("${NetworkUtility.getMainRetrofit(requireContext()).baseUrl()}$CHAT_PAGE")
    }

    companion object {
        const val TAG = "ChatMainFragment"
        private const val CHAT_PAGE = "chat"

        fun newInstance() = ChatMainFragment()
    }
}
