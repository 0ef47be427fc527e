/*
 * Hooks for one background load: start, failure, result and the cache flag.
 */
package com.norneno.domain.background.callback

interface ILoadCallback<T> {

    fun onPreExecute()

    fun onError(throwable: Throwable)

    fun onSuccess(result: T)

    fun catchCache(): Boolean
}
