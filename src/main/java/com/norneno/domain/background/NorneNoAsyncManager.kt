package com.norneno.domain.background

import android.annotation.SuppressLint

import com.norneno.data.ws.response.BaseResponse
import com.norneno.domain.background.cache.INorneNoCacheManager
import com.norneno.domain.background.callback.ILoadCallback
import com.norneno.domain.command.ICommand
import com.norneno.domain.exception.NoInternetException

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * NorneNoAsyncManager
 * 1) выполняет комманду из входящего параметра
 * 2) сохраняет результат в INorneNoCacheManager
 * 3) отдаем результат в callback
 * 4) Обработчик ошибок
 */
class NorneNoAsyncManager(private val cacheManager: INorneNoCacheManager) {

    //region ----- data -----

    private val compositeDisposable = CompositeDisposable()

    //endregion

    //region ----- Init -----

    fun detach() {
        // Disposes loads still running, so no callback fires after detach. clear keeps the
        // container usable for later loads.
        compositeDisposable.clear()
    }

    /**
     * Loads data in a background thread and passes it to the callback on the main thread
     */
    @SuppressLint("CheckResult")
    fun <T : BaseResponse<*>> loadData(command: ICommand<T>, callback: ILoadCallback<in T>?) {
        callback?.onPreExecute()
        Observable.create<T> { emitter ->
            var answerCache: T? = null
            val cacheKey = command.getCacheKey()
            if (cacheKey != null) {
                // A failed cache read is ignored and treated as a cache miss.
                try {
                    answerCache = cacheManager.loadFromCache(command.getResultClass(), cacheKey)
                } catch (e: Exception) {
                }
            }
            val catchCache = callback?.catchCache() ?: false
            if (answerCache != null) {
                // With catchCache, the cached answer is delivered at once, before the network
                // call.
                if (catchCache) {
                    emitter.onNext(answerCache)
                }
            }
            // The cached timestamp goes to the command so the server can answer isCache when
            // nothing has changed; without a cached answer it is 0, so the whole answer comes.
            command.setTimestamp(answerCache?.timestampLong ?: 0)
            val answerNetwork: T
            try {
                answerNetwork = command.execute()
            } catch (e: Exception) {
                emitter.tryOnError(NoInternetException())
                return@create
            }
            saveCacheIfNeed(answerNetwork, command)
            // On isCache, the cached answer is emitted only if catchCache has not already emitted
            // it.
            if (answerNetwork.isCache) {
                if (answerCache != null && !catchCache) {
                    emitter.onNext(answerCache)
                }
            } else if (answerNetwork.isError) {
                emitter.tryOnError(NorneNoServerFactory.getException(answerNetwork))
            } else {
                emitter.onNext(answerNetwork)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe({ result -> callback?.onSuccess(result) }, { error -> callback?.onError(error) })
    }

    private fun <T : BaseResponse<*>> saveCacheIfNeed(answerNetwork: T, command: ICommand<T>) {
        // Only fresh, error-free answers are stored, and only for commands that have a cache key.
        if (!answerNetwork.isCache && !answerNetwork.isError) {
            command.getCacheKey()?.let { cacheManager.saveToCache(answerNetwork, it) }
        }
    }

    fun removeAllDataFromCache() {
        // Runs on the caller's thread, unlike removeDataFromCache, which clears on the io
        // scheduler.
        cacheManager.clearAllCache()
    }

    fun <T> removeDataFromCache(clazz: Class<T>) {
        Single.fromCallable { cacheManager.clearCache(clazz) }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    //endregion
}
