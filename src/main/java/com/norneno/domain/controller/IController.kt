/*
 * Defines what a screen can ask of the controller: run commands with or without a load callback,
 * drop cached responses per class or entirely, reset stored settings and clear food data.
 */
package com.norneno.domain.controller

import com.norneno.data.ws.response.BaseResponse
import com.norneno.domain.background.callback.ILoadCallback
import com.norneno.domain.command.ICommand

interface IController {
    fun detach()
    fun <T : BaseResponse<*>> clearCache(clazz: Class<T>)
    fun <T : BaseResponse<*>> execute(command: ICommand<T>)
    fun <T : BaseResponse<*>> execute(command: ICommand<T>, loadCallback: ILoadCallback<in T>?)
    fun clearCache(onlyApiCache: Boolean = false)
    fun resetAllSettings(clearBasket: Boolean = true)
    fun clearFoods()
}
