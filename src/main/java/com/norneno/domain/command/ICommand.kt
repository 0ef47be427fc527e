/*
 * Contract for a command that returns a typed BaseResponse and exposes its result class, a
 * timestamp setter and a nullable cache key.
 */
package com.norneno.domain.command

import com.norneno.data.ws.response.BaseResponse

interface ICommand<RESULT : BaseResponse<*>> {

    fun execute(): RESULT
    fun getResultClass(): Class<RESULT>
    fun setTimestamp(timestamp: Long)
    fun getCacheKey(): String?
}
