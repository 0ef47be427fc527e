/*
 * Builds the app's two Retrofit instances and the Gson that parses every answer. Each Retrofit is
 * made on the first get and reused until clearRetrofit drops both. Every request passes one
 * interceptor, which adds the uuid and sign headers. The device uuid is made and stored the first
 * time it is needed, then read back each time. The server property is read on each access and
 * replaces the fixed urls when set.
 */
package com.norneno.data.ws.network

import android.content.Context
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.about.SocialNetwork
import com.norneno.data.dto.Image
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.serializers.AboutWorkTimeWeekSerializer
import com.norneno.data.ws.serializers.DateSerializer
import com.norneno.data.ws.serializers.ImageSerializer
import com.norneno.data.ws.serializers.SocialNetworkSerializer
import com.norneno.data.ws.serializers.TimePeriodSerializer
import com.norneno.data.ws.serializers.WorkTimeWeekSerializer
import com.norneno.domain.utility.DomainUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

object NetworkUtility {

    private const val LOCATIONS_URL = "https://locations.ordering-platform.example/api/locations/v15/"
    private const val CHAT_URL = "https://jivo.chat/"

    /**
     * A system property that points both Retrofits at another server, such as the stand-in server:
     * -Dnorneno.server=http://127.0.0.1:8080/ gives <server>locations/ and <server><zone>/api/main/v15/,
     * and the chat pages <server>chat/.
     */
    private const val SERVER_PROPERTY = "norneno.server"

    /**
     * Null until first asked for, and null again after clearRetrofit.
     */
    private var locationsRetrofit: Retrofit? = null
    private var mainRetrofit: Retrofit? = null

    /**
     * Read on every access, so a property set later applies to the next Retrofit built, not to one
     * already cached.
     */
    private val server: String?
        get() = System.getProperty(SERVER_PROPERTY)

    /**
     * Builds a new Gson on each call, with the adapters for dates, time periods, work times,
     * social networks and images. The converter and other callers therefore parse the same way.
     */
    fun getDefaultGson(): Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(TimePeriod::class.java, TimePeriodSerializer())
            .registerTypeAdapter(WorkTime::class.java, WorkTimeWeekSerializer())
            .registerTypeAdapter(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
            .registerTypeAdapter(SocialNetwork::class.java, SocialNetworkSerializer())
            .registerTypeAdapter(Image::class.java, ImageSerializer())
            .create()

    fun getLocationsRetrofit(context: Context): Retrofit = locationsRetrofit
            ?: createRetrofit(context, server?.let { "${it}locations/" } ?: LOCATIONS_URL).also { locationsRetrofit = it }

    /**
     * Kept until clearRetrofit, since its url follows the chosen country's zone.
     */
    fun getMainRetrofit(context: Context): Retrofit = mainRetrofit
            ?: createRetrofit(context, server?.let { "$it${LocationPref.zone}/api/main/v15/" } ?: LocationPref.url).also { mainRetrofit = it }

    /**
     * The chat service's page for the chat widget, as this device's visitor.
     */
    fun getChatUrl(context: Context, widgetId: String?): String =
            "${server?.let { "${it}chat/" } ?: CHAT_URL}$widgetId?visitor=${getDeviceUuid(context)}"

    /**
     * After this, the next get builds each Retrofit again with the current zone and server. A
     * caller that already holds one keeps the old instance.
     */
    fun clearRetrofit() {
        locationsRetrofit = null
        mainRetrofit = null
    }

    /**
     * The client gets the application context, so its interceptor never holds on to an activity.
     */
    private fun createRetrofit(context: Context, baseUrl: String): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createClient(context.applicationContext))
            .addConverterFactory(GsonConverterFactory.create(getDefaultGson()))
            .build()

    /**
     * Every request names the device by its uuid, signed with DomainUtils.getSign.
     */
    private fun createClient(context: Context): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val uuid = getDeviceUuid(context)
                // The uuid is read per request, and header() replaces any header of the same name
                // on the copied request.
                chain.proceed(chain.request().newBuilder()
                        .header("uuid", uuid)
                        .header("sign", DomainUtils.getSign(uuid))
                        .build())
            }
            .build()

    /**
     * With no saved uuid, the first call creates and saves one, so later calls and the chat url
     * reuse it.
     */
    private fun getDeviceUuid(context: Context): String =
            SettingsPref.getDeviceUuid() ?: DomainUtils.createNewUUID(context).also { SettingsPref.saveDeviceUuid(it) }
}
