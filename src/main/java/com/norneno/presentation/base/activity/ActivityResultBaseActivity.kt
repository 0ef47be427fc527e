/*
 * Keeps each callback under its request code until the result comes back. onActivityResult passes
 * codes with no callback to the usual handling. For a code with a callback, it drops the entry and
 * calls the callback only on RESULT_OK.
 */
package com.norneno.presentation.base.activity

import android.app.Activity
import android.content.Intent
import android.util.SparseArray

/**
 * Starts a screen for a result and hands the result's data to a callback instead of
 * onActivityResult.
 */
abstract class ActivityResultBaseActivity : NorneNoBaseActivity() {

    private val resultCallbacks = SparseArray<(Intent?) -> Unit>()

    /**
     * The callback runs only when the started screen answers RESULT_OK.
     */
    fun startActivityWithResult(intent: Intent, requestCode: Int, callback: (Intent?) -> Unit) {
        // A second call with the same request code replaces the earlier callback.
        resultCallbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = resultCallbacks.get(requestCode)
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // The callback is removed before the result code is checked, so a cancelled result
        // discards it too.
        resultCallbacks.remove(requestCode)
        if (resultCode == Activity.RESULT_OK) callback(data)
    }
}
