/*
 * Runs the app's commands end to end through NorneNoController and its async and cache managers,
 * against the StandInServer rule. The tests check both what reaches the callback and what ends up
 * in LocationPref and SettingsPref. Setup loads the locations and picks city 10 and district 11,
 * because the other commands read their location from LocationPref. The run helper blocks until
 * the expected answers or an error arrive, so each test reads as a chain of synchronous calls. The
 * cache tests rely on the same controller keeping answers between runs within one test.
 */
package com.norneno.domain.command

import android.graphics.Bitmap
import com.norneno.StandInServer
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.BaseResponse
import com.norneno.data.ws.response.SalesResponse
import com.norneno.data.ws.response.VersionAppResponse
import com.norneno.domain.Basket
import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.background.cache.NorneNoCacheManager
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.controller.NorneNoController
import com.norneno.domain.exception.FindLocationException
import com.norneno.fromJson
import com.norneno.waitFor
import com.google.gson.JsonParser
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Each command runs through the controller, as the screens run it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {

    @get:Rule
    val server = StandInServer()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One controller per test instance, with a real Basket and a cache manager built on the
     * Robolectric application.
     */
    private val controller = NorneNoController(context, Basket(), NorneNoAsyncManager(NorneNoCacheManager(context)))

    /**
     * The answers delivered to the callback, or the error.
     */
    private fun <T : BaseResponse<*>> run(command: ICommand<T>, catchCache: Boolean = false, expected: Int = 1): List<T> {
        val answers = mutableListOf<T>()
        var error: Throwable? = null
        var done = false
        controller.execute(command, BaseLoadCallback<T>().apply {
            this.catchCache = catchCache
            // With catchCache, both a cached answer and a fresh one can reach onSuccess. So done
            // waits for the expected count, 2 in the cache test, while any error ends the wait at
            // once.
            onSuccess = { answers += it; done = answers.size == expected }
            onError = { error = it; done = true }
        })
        waitFor { done }
        // Rethrowing the callback's error lets a test catch its exact exception type, as the
        // server-error test does.
        error?.let { throw it }
        return answers
    }

    @Before
    fun chooseOslo() {
        // single fails if the location command answered more than once, or if the server listed
        // anything other than one country.
        val country = run(GetLocationCommand(context)).single().countries!!.single()
        LocationPref.country = country
        // first throws if the id is missing, so setup fails before any test body runs.
        LocationPref.city = country.cityList!!.first { it.id == 10 }
        LocationPref.district = LocationPref.city!!.districts!!.first { it.id == 11 }
    }

    @Test
    fun settingsAndMenuAreStored() {
        run(GetSettingsCommand(context))
        // activityField is an enum; its name is lower-cased before it is compared.
        assertEquals("food_and_drink", SettingsPref.activityField.name.toLowerCase())
        val foods = run(GetFoodItemsCommand(context)).single()
        assertEquals(9, foods.foods.size)
        assertEquals(listOf("Cash", "Visa/MasterCard(Online)"), SettingsPref.regionalSettings!!.payments!!.map { it.name })
        assertEquals(49.0, SettingsPref.deliveryInfo!!.deliveryCost, 0.0)
        assertEquals(3, run(GetSalesCommand(context)).single().sales!!.size)
        assertEquals(2, run(GetAboutCommand(context)).single().about!!.pickupAddresses!!.size)
        assertEquals("no", run(CheckVersionAppCommand(context)).single().version)
        // An error body such as DEPRECATED API parses with a null version.
        assertNull(fromJson<VersionAppResponse>("""{"error":{"code":1,"description":"DEPRECATED API"}}""").version)
        // The location and the settings, with all their sections, go whole into a serializable extra.
        ObjectOutputStream(ByteArrayOutputStream()).run { writeObject(LocationPref.country); writeObject(SettingsPref.regionalSettings) }
    }

    @Test
    fun aLoadThatFailsAfterItsScreenLeftReportsNothing() {
        val undelivered = mutableListOf<Throwable>()
        val io = Executors.newSingleThreadExecutor()
        // Errors that RxJava cannot deliver to any subscriber land in this handler, and the test
        // expects none.
        RxJavaPlugins.setErrorHandler { undelivered += it }
        // A single-thread executor as the io scheduler lets the test wait for the command's worker
        // through awaitTermination.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val started = CountDownLatch(1)
        val release = CountDownLatch(1)
        try {
            // The command signals started and then blocks on release. This lets detach happen
            // while it is still running. Only after that does the command fail with an
            // IOException.
            controller.execute(object : ICommand<SalesResponse> {
                override fun execute(): SalesResponse {
                    started.countDown()
                    release.await()
                    throw IOException("offline")
                }
                override fun getResultClass() = SalesResponse::class.java
                override fun setTimestamp(timestamp: Long) {}
                override fun getCacheKey(): String? = null
            }, BaseLoadCallback())
            started.await()
            // The failure that follows the detach must be dropped quietly, not passed to RxJava's
            // handler as undelivered.
            controller.detach()
            release.countDown()
            io.shutdown()
            // Waits for the worker to throw and the chain to finish before the handler's list is
            // checked.
            io.awaitTermination(5, TimeUnit.SECONDS)
        } finally {
            // The plugins are global, so both hooks are undone even when the test fails.
            RxJavaPlugins.reset()
        }
        assertEquals(emptyList<Throwable>(), undelivered)
    }

    @Test
    fun cachedAnswerIsDeliveredWhenNothingChanged() {
        val first = run(GetFoodItemsCommand(context)).single()
        // The cached timestamp goes to the server, which answers "cache": the cached copy comes.
        val command = GetFoodItemsCommand(context)
        assertEquals(first.foods.map { it.name }, run(command).single().foods.map { it.name })
        // The command was given the cached answer's timestamp, which equals the first answer's
        // timestampLong.
        assertEquals(first.timestampLong, command.timestampValue)
        // Once the menu changes, the cached copy comes first, then the new one.
        server.control("menu", server.control("menu").replace("Margherita", "Margarita"))
        val answers = run(GetFoodItemsCommand(context), catchCache = true, expected = 2)
        assertEquals(listOf("Margherita", "Margarita"), answers.map { it.foods.first { food -> food.id == 101 }.name })
        // A command that sent the cached timestamp asks for the whole answer once the cache is dropped.
        val again = GetFoodItemsCommand(context)
        run(again)
        // The cache is dropped after again has already been given a timestamp.
        controller.clearCache(true)
        // The reused command carries the old timestamp, yet it must still deliver the full,
        // renamed menu.
        assertEquals("Margarita", run(again).single().foods.first { it.id == 101 }.name)
    }

    @Test
    fun serverErrorReachesTheCallbackAsItsException() {
        // The district belongs to city 20 while the chosen city is 10. The test expects the
        // server's error for this to arrive as FindLocationException.
        LocationPref.district = LocationPref.country!!.cityList!!.first { it.id == 20 }.districts!![0]
        LocationPref.city = LocationPref.country!!.cityList!!.first { it.id == 10 }
        try {
            run(GetFoodItemsCommand(context))
            // Reached only when no error came, since run rethrows any error it receives.
            throw AssertionError("no error")
        } catch (e: FindLocationException) {
        }
    }

    @Test
    fun reviewsAndNotificationsPage() {
        // A page of 20 with no cursor gives the newest 20. Passing the last id as the cursor gives
        // the remaining 5.
        val first = run(GetFeedBacksCommand(context, 20, null)).single().feedBacks!!
        assertEquals(20, first.size)
        assertEquals(5, run(GetFeedBacksCommand(context, 20, first.last().id)).single().feedBacks!!.size)
        assertTrue(run(SendFeedBackCommand(context, "Great pizza", FeedBackType.POSITIVE)).single().isSuccess)
        val photo = File.createTempFile("photo", ".jpg").apply {
            // A real 8 by 8 JPEG is written so the upload carries a valid image.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        assertTrue(run(SendFeedbackWithImageCommand(context, "With a photo", FeedBackType.NEGATIVE, photo)).single().isSuccess)
        val newest = run(GetFeedBacksCommand(context, 2, null)).single().feedBacks!!
        // A page of 2 shows the two reviews just sent, newest first.
        assertEquals(listOf("With a photo", "Great pizza"), newest.map { it.text })
        // The stored image URL is under the server's own url.
        assertTrue(newest[0].imageUrl!!.startsWith(server.url))
        val notifications = run(GetNotificationsCommand(context, null, 10)).single().notifications!!
        assertEquals(10, notifications.size)
    }

    @Test
    fun orderSentShowsFirstInTheHistory() {
        val order = JsonParser().parse("""{"action":"new","info":{"chain_id":1,"branch_id":1,"district_id":12,"payment_method":"1"},
            "cart":[{"id":1001,"count":2}],"fields":{"sender_name":"Ola","sender_phone":"+47 900 00 000","street":"Storgata"}}""").asJsonObject
        val sent = run(SendOrderCommand(context, order)).single()
        val history = run(GetOrderHistoryCommand(context, null, 10)).single().orders!!
        // orderId is numeric while history ids are strings, hence toString.
        assertEquals(sent.orderId.toString(), history[0].id)
        // Two Margheritas, less the 5 % discount (floored), and delivery to Grunerlokka.
        assertEquals(2 * 129.0 - 12 + 69.0, history[0].total, 0.0)
        // The history returns a full page of 10, as the limit asks.
        assertEquals(10, history.size)
    }

    @Test
    fun addressesAreAddedListedAndDeleted() {
        val address = Address(name = "Home", street = "Storgata", home = "1", districtId = 11, action = "add", branchId = 1, chainId = 1)
        val id = run(SendAddressCommand(context, address)).single().data!!.addressId
        assertTrue(run(GetAddressesCommand(context)).single().addresses!!.any { it.id == id && it.street == "Storgata" })
        // id!! requires the send's answer to carry an address id.
        run(DeleteAddressCommand(context, id!!))
        assertTrue(run(GetAddressesCommand(context)).single().addresses!!.none { it.id == id })
    }

    @Test
    fun favoritesAndRegistrationAreKept() {
        val body = JsonParser().parse("""{"action":"update","branch_id":1,"chain_id":1,"items":{"add":[101,104]}}""").asJsonObject
        assertTrue(run(UpdateFavoriteItemsCommand(context, body)).single().isSuccess)
        // sorted makes the check independent of the order in which the server lists favourites.
        assertEquals(listOf(101, 104), run(GetFavoriteItemsCommand(context)).single().favoriteList!!.sorted())
        assertTrue(run(RegisterApplicationCommand(context, false)).single().isSuccess)
        // The devices control returns the registered devices as JSON text, and it must show branch
        // 1.
        assertTrue(server.control("devices").contains("\"branch_id\": 1"))
    }
}
