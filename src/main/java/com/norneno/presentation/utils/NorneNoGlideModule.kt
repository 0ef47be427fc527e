/*
 * Sets Glide's app-wide default request options so image loads get a 60-second timeout unless a
 * request sets its own.
 */
package com.norneno.presentation.utils

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
open class NorneNoGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The timeout is in milliseconds, so 60000 means 60 seconds.
        val requestOptions = RequestOptions()
            .timeout(60000)

        builder.setDefaultRequestOptions(requestOptions)
    }
}
