/*
 * Configurable load callback whose hooks show the progress indicator before work starts and hide
 * it on success or error, then forward to the matching optional lambda. Subclasses that override
 * these hooks must call super, or the progress indicator stays visible. catchCache only reports
 * the mutable flag.
 */
package com.norneno.domain.background.callback

import android.support.annotation.CallSuper
import com.norneno.presentation.base.view.IProgress

open class BaseLoadCallback<T> : ILoadCallback<T> {
    var catchCache: Boolean = false
    var onPreExecute: (() -> Unit)? = null
    var onSuccess: ((result: T) -> Unit)? = null
    var onError: ((throwable: Throwable) -> Unit)? = null
    var progress: IProgress? = null

    @CallSuper
    override fun onPreExecute() {
        progress?.showProgress()
        onPreExecute?.invoke()
    }

    @CallSuper
    override fun onError(throwable: Throwable) {
        progress?.hideProgress()
        onError?.invoke(throwable)
    }

    @CallSuper
    override fun onSuccess(result: T) {
        progress?.hideProgress()
        onSuccess?.invoke(result)
    }

    override fun catchCache(): Boolean {
        return catchCache
    }
}
