/*
 * Declares the handler that failures are passed to, plus an Activity helper that closes a screen
 * as cancelled.
 */
package com.norneno.domain.errorprocessor

import android.app.Activity

interface IErrorProcessor {
    fun processError(error: Throwable)
}

/**
 * Closes the screen and tells the one that started it that nothing was done.
 */
fun Activity.finishWithCancelled() {
    // Set before finish, so the result reaches the starting screen's onActivityResult.
    setResult(Activity.RESULT_CANCELED)
    finish()
}
