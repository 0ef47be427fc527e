/*
 * Flags a device as unreliable on any of three matches: one specific device id, a manufacturer
 * string containing Genymotion, or a model name containing "emulator" in any letter case.
 */
package com.norneno.domain.managers

import android.content.Context
import android.os.Build

import com.norneno.domain.utility.DomainUtils

import java.util.Locale

object BuggyAndroidManager {

    fun isBuggyAndroid(context: Context): Boolean {
        if ("9774d56d682e549c" == DomainUtils.getDeviceId(context)) {
            return true
        }

        if (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion")) {
            return true
        }

        val model = Build.MODEL
        return model?.toLowerCase(Locale.US)?.contains("emulator") ?: false
    }

}
