package com.norneno.domain.command

import android.content.Context
import android.os.Build

import com.norneno.BuildConfig
import com.norneno.data.ws.response.VersionAppResponse

import javax.inject.Inject

class CheckVersionAppCommand @Inject
constructor(context: Context) : AbsCommand<VersionAppResponse>(VersionAppResponse::class.java, context) {

    override fun execute(): VersionAppResponse {
        val os = Build.VERSION.SDK_INT.toString()
        val versionApp = BuildConfig.VERSION_NAME
        // Sends the SDK level and the app's version name. A null body throws through !!.
        return createServiceForMainUrl().checkVersionApp(os, versionApp).execute().body()!!
    }
}
