/*
 * Checks that NorneNoServerFactory.getException turns a response's error object into the matching
 * exception type. Among errors with code 1, the description text alone decides the type. Fields
 * sent beside the error, such as name, stock_count, need_count, id and phone, are carried into the
 * exception.
 */
package com.norneno.domain.background

import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.UnknownException
import com.norneno.fromJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NorneNoServerFactoryTest {

    /**
     * Wraps an error object in a SendStaticResponse that has no other fields, for cases that need
     * only the error.
     */
    private fun exception(error: String) = NorneNoServerFactory.getException(fromJson<SendStaticResponse>("""{"error":$error}"""))

    @Test
    fun serverErrorsMapToTheirExceptions() {
        // For code 17 the exception's message is the code as text, not the description.
        assertEquals("17", (exception("""{"code":17,"description":"WRONG SIGNATURE"}""") as DebugErrorException).message)
        assertTrue(exception("""{"code":1,"description":"NOT FIND DISTRICT"}""") is FindLocationException)
        assertTrue(exception("""{"code":1,"description":"DEPRECATED API"}""") is DeprecatedApiException)
        // A description that matches no case falls through to UnknownException, which carries the
        // description as its message.
        assertEquals("other", (exception("""{"code":1,"description":"other"}""") as UnknownException).message)
        val notFound = NorneNoServerFactory.getException(fromJson<SendStaticResponse>(
                """{"error":{"code":1,"description":"NOT FIND ITEM"},"name":"Pizza"}"""))
        assertEquals("Pizza", (notFound as FindItemException).message)
        val stock = NorneNoServerFactory.getException(fromJson<SendStaticResponse>(
                """{"error":{"code":1,"description":"NOT IN STOCK"},"name":"Cola","stock_count":1,"need_count":3}""")) as FoodNotStockException
        // The stock exception exposes the item's name, the amount in stock (1) and the amount
        // wanted (3).
        assertEquals(listOf("Cola", 1, 3), listOf(stock.name, stock.stockCount, stock.needCount))
        val blocked = NorneNoServerFactory.getException(fromJson<SendStaticResponse>(
                """{"error":{"code":1,"description":"DEVICE IN BLACK LIST"},"id":"42","phone":"+47"}""")) as DeviceBlockedException
        // Both id and phone are read as strings into userId and phone.
        assertEquals(listOf("42", "+47"), listOf(blocked.userId, blocked.phone))
    }
}
