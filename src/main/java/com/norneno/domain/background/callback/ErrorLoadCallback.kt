/*
 * Load callback that sends every error to a presentation error processor bound to the given
 * activity, then lets the base handling hide progress and invoke the error lambda.
 */
package com.norneno.domain.background.callback

import android.app.Activity
import com.norneno.domain.errorprocessor.PresentationErrorProcessor

class ErrorLoadCallback<T>(fragmentActivity: Activity) : BaseLoadCallback<T>() {

    private val errorProcessor = PresentationErrorProcessor(fragmentActivity)

    override fun onError(throwable: Throwable) {
        errorProcessor.processError(throwable)
        super.onError(throwable)
    }
}
