/*
 * Turns a server error response into an application exception by matching the error description
 * exactly against fixed strings. Several descriptions share one exception type. Some exceptions
 * carry data from the response: the error code, the item name, stock and needed counts, or the
 * user id and phone. Any description not listed, including a missing one, becomes an
 * UnknownException.
 */
package com.norneno.domain.background

import com.norneno.data.dto.ServerErrorDto
import com.norneno.data.ws.response.BaseResponse
import com.norneno.domain.exception.CartNotArrayException
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.domain.exception.ClientExistException
import com.norneno.domain.exception.ClientNoFoundException
import com.norneno.domain.exception.ConnectionException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FindOrderInLastDaysException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.InfoDeliveryException
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.exception.WorkTimeException

/**
 * These are compared exactly, including case, with the server's error description.
 */
private const val ERROR_FIND_ACTION = "NOT FIND ACTION"
private const val ERROR_FIND_BRANCH = "NOT FIND BRANCH"
private const val ERROR_FIND_DISTRICT = "NOT FIND DISTRICT"
private const val ERROR_INFO_DELIVERY = "EMPTY INFO DELIVERY"
private const val ERROR_CHAIN_NOT_WORK = "CHAIN DOES NOT WORK"
private const val ERROR_FIND_ORDER_IN_LAST_DAYS = "NOT FIND ORDER FOR CLIENT IN LAST 3 DAYS"
private const val ERROR_SIGNATURE = "WRONG SIGNATURE"
private const val ERROR_USE_HTTPS = "NECESSARY TO USE HTTPS PROTOCOL"
private const val ERROR_DEVICE = "UNKNOWN DEVICE"
private const val ERROR_SQL = "SQL ERROR"
private const val ERROR_PHP_POST = "NO OR WRONG PHP POST"
private const val ERROR_SESSION_ID = "SESSION ID NOT FOUND"
private const val ERROR_SECRET_KEY = "WRONG SECRET KEY"
private const val ERROR_SMS_CODE = "WRONG SMS CODE"
private const val ERROR_LIMIT_CONNECTIONS = "LIMIT CONNECTIONS"
private const val ERROR_WORK_TIME = "NOT WORK IN THIS TIME"
private const val ERROR_INTERVAL_ACCESS = "LIMIT INTERVAL ACCESS"
private const val ERROR_CART_NOT_ARRAY = "CART IT IS NOT ARRAY"
private const val ERROR_FIND_CLIENT = "CLIENT NOT FOUND"
private const val ERROR_STOCK_FOOD = "NOT IN STOCK"
private const val ERROR_CLIENT_EXIST = "CLIENT ALREADY EXIST"
private const val ERROR_FIND_ITEM = "NOT FIND ITEM"
private const val ERROR_DEVICE_BLOCKED = "DEVICE IN BLACK LIST"
private const val ERROR_DEPRECATED_API = "DEPRECATED API"

/**
 * Factory getting Application Exception.
 */
object NorneNoServerFactory {

    /**
     * NorneNoAsyncManager.loadData calls this when a response has isError set, and emits the
     * returned exception through onError instead of a result.
     */
    fun getException(response: BaseResponse<*>): Exception {
        // A null error or a null description matches no constant and falls through to the else
        // branch.
        return when (response.error?.description) {
            // These descriptions all become DebugErrorException carrying only the numeric error
            // code as text. This branch relies on error being non-null, which holds because a
            // description was matched.
            ERROR_FIND_ACTION,
            ERROR_SIGNATURE,
            ERROR_USE_HTTPS,
            ERROR_DEVICE,
            ERROR_SQL,
            ERROR_PHP_POST,
            ERROR_SESSION_ID,
            ERROR_SECRET_KEY,
            ERROR_SMS_CODE -> DebugErrorException(response.error!!.code.toString())
            // A missing branch and a missing district both map to the same location exception.
            ERROR_FIND_BRANCH,
            ERROR_FIND_DISTRICT -> FindLocationException()
            ERROR_INFO_DELIVERY -> InfoDeliveryException()
            ERROR_CHAIN_NOT_WORK -> ChainNotWorkException()
            ERROR_FIND_ORDER_IN_LAST_DAYS -> FindOrderInLastDaysException()
            ERROR_WORK_TIME -> WorkTimeException()
            // Both the connection limit and the interval limit are reported as one
            // ConnectionException.
            ERROR_LIMIT_CONNECTIONS,
            ERROR_INTERVAL_ACCESS -> ConnectionException()
            ERROR_CART_NOT_ARRAY -> CartNotArrayException()
            ERROR_FIND_CLIENT -> ClientNoFoundException()
            // The name is force-unwrapped here, so a stock error without a name throws a
            // NullPointerException instead of returning an exception.
            ERROR_STOCK_FOOD -> FoodNotStockException(response.name!!, response.stockCount, response.needCount)
            ERROR_CLIENT_EXIST -> ClientExistException()
            // Unlike the stock case, a missing name is replaced rather than thrown on.
            ERROR_FIND_ITEM -> FindItemException(response.name ?: "")
            // The user id and phone are set on the exception after it is built, taken from the
            // response.
            ERROR_DEVICE_BLOCKED -> DeviceBlockedException().apply {
                userId = response.userId
                phone = response.phone
            }
            ERROR_DEPRECATED_API -> DeprecatedApiException()
            else -> getDefaultException(response.error)
        }
    }

    /**
     * The server's description is kept in the exception; only when no error or description is
     * present is the fixed fallback text used.
     */
    private fun getDefaultException(error: ServerErrorDto?): Exception {
        return UnknownException(error?.description ?: "Don't description")
    }
}
