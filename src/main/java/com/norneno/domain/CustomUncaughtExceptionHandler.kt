/*
 * Handles uncaught throwables by checking whether the message contains one of the listed
 * fragments. On a match it logs the throwable, brings LocationActivity to the top and ends the
 * process with status 2. Any other throwable goes to the default handler that was in place when
 * this object was constructed.
 */
package com.norneno.domain

import android.app.Application

import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.presentation.feature.locations.activity.LocationActivity

import kotlin.system.exitProcess

class CustomUncaughtExceptionHandler(private val application: Application) : Thread.UncaughtExceptionHandler {

    //region ----- Data -----

    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    private val listMessages = listOf(
            "v4.provider.FontsContractCompat",
            "com.yandex.metrica"
    )

    //endregion

    //region ----- Callback -----

    override fun uncaughtException(thread: Thread?, throwable: Throwable) {
        throwable.printStackTrace()
        // A null message is treated as not matching, and each fragment is matched as a substring,
        // case-sensitively.
        val contains = listMessages.any { (throwable.message ?: "").contains(it) }
        if (contains) {
            CrashlyticsManager.logThrowable(throwable)
            LocationActivity.startActivityAsTop(application)
            exitProcess(2)
        } else {
            // If no default handler existed at construction, the throwable is only printed.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    //endregion
}
