/*
 * Runs one-off cleanup after an app update. It compares the previous version code against fixed
 * thresholds to decide whether to clear the cache, the saved location preferences and a stored
 * phone that fails validation.
 */
package com.norneno.domain.managers

import android.content.Context

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.UserPref
import com.norneno.domain.controller.IController

import javax.inject.Inject

private const val CLEAR_CACHE = 2018061800
private const val CLEAR_ALL = 2018061800

class ChangeVersionAppManager @Inject constructor(
        private val context: Context,
        private val norneNoController: IController) {

    /**
     * @param oldVersion version app befor update or 0 if app isn't update
     */
    fun run(oldVersion: Int) {
        // Placed before the version check, so it applies even when oldVersion is 0.
        if (BuggyAndroidManager.isBuggyAndroid(context))
            clearCache()

        if (oldVersion == 0)
            return

        // The phone is checked before LocationPref is cleared, because the check reads
        // phoneRegular from it.
        if (oldVersion < CLEAR_ALL) {
            clearWrongNumber()
            LocationPref.clear()
        }

        if (oldVersion < CLEAR_CACHE) {
            clearCache()
        }
    }

    private fun clearCache() {
        norneNoController.clearCache()
    }

    private fun clearWrongNumber() {
        try {
            val phone = UserPref.user.phone
            if (phone.isNullOrEmpty())
                return

            val phoneRegular = LocationPref.phoneRegular
            if (TextDataManager().checkNotValidPhone(TextDataModelName.SENDER_PHONE, phone, phoneRegular)) {
                UserPref.clearPhone()
            }
        } catch (exception: NullPointerException) {
            CrashlyticsManager.logThrowable(exception)
        }
    }
}
