/*
 * Declares the shop's HTTP endpoints for Retrofit, which turns each method into a Call that the
 * caller runs, as the commands do with execute(). Paths have no leading slash, so they resolve
 * under the base url's path: "items" on the main Retrofit becomes <main url>items. Every call goes
 * through the client NetworkUtility builds, which adds the uuid and sign headers. The Gson
 * converter parses each answer into its response class, and writes @Body objects as JSON.
 */
package com.norneno.data.ws.network

import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.AboutResponse
import com.norneno.data.ws.response.AddressesResponse
import com.norneno.data.ws.response.FavoriteResponse
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.data.ws.response.NotificationResponse
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.data.ws.response.SalesResponse
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.data.ws.response.SendFeedBackResponse
import com.norneno.data.ws.response.SendOrderResponse
import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.data.ws.response.SendWebOrderResponse
import com.norneno.data.ws.response.SettingsResponse
import com.norneno.data.ws.response.UnregisterAppResponse
import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.norneno.data.ws.response.VersionAppResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The shop's API. getLocations, getSettings and postAddress go to the locations Retrofit, the rest
 * to the main one of the chosen country's zone.
 */
interface API {

    //region ----- locations url -----

    @GET("locations")
    fun getLocations(@Query("timestamp") timestamp: Long): Call<LocationsResponse>

    /**
     * Takes no parameters, so it is the same request every time.
     */
    @GET("settings")
    fun getSettings(): Call<SettingsResponse>

    /**
     * The Address goes as a JSON body written with the type adapters of getDefaultGson.
     */
    @POST("address")
    fun postAddress(@Body address: Address): Call<SendAddressResponse>

    //endregion

    //region ----- main url -----

    @GET("version")
    fun checkVersionApp(@Query("os") os: String, @Query("version_app") versionApp: String): Call<VersionAppResponse>

    /**
     * The request carries nothing but the headers the client adds, such as the uuid.
     */
    @POST("unregister")
    fun unregisterApp(): Call<UnregisterAppResponse>

    /**
     * Branch, push token and language all travel in the query string, not in a body.
     */
    @POST("register")
    fun registerApplication(@Query("branch_id") branchId: Int, @Query("push_token") pushToken: String,
                            @Query("language") language: String): Call<SendStaticResponse>

    /**
     * The answer depends on both branch and district, which is why GetFoodItemsCommand keys its
     * cache by both.
     */
    @GET("items")
    fun getFoodItems(@Query("timestamp") timestamp: Long, @Query("branch_id") branchId: Int,
                     @Query("district_id") districtId: Int): Call<FoodItemsResponse>

    @GET("sales")
    fun getSales(@Query("timestamp") timestamp: Long, @Query("branch_id") branchId: Int): Call<SalesResponse>

    @GET("about")
    fun getAbout(@Query("timestamp") timestamp: Long, @Query("branch_id") branchId: Int,
                 @Query("district_id") districtId: Int): Call<AboutResponse>

    /**
     * Pages through reviews: limit caps the page size and last_id names where to continue.
     * Retrofit leaves a null lastId out of the query string.
     */
    @GET("reviews")
    fun getFeedBacks(@Query("branch_id") branchId: Int, @Query("limit") limit: Int, @Query("last_id") lastId: String?,
                     @Query("timestamp") timestamp: Long): Call<FeedBackResponse>

    /**
     * Text and type go in the query string, which Retrofit URL-encodes, rather than in a body.
     */
    @POST("reviews")
    fun sendFeedBack(@Query("branch_id") branchId: Int, @Query("text") text: String,
                     @Query("type") type: String): Call<SendFeedBackResponse>

    /**
     * Same path as sendFeedBack but multipart: the image is the only body part, while text and
     * type stay in the query.
     */
    @Multipart
    @POST("reviews")
    fun sendFeedBackWithImage(@Query("branch_id") branchId: Int, @Query("text") text: String, @Query("type") type: String,
                              @Part image: MultipartBody.Part): Call<SendFeedBackResponse>

    /**
     * Addresses are asked for per branch and city.
     */
    @GET("addresses")
    fun getAddresses(@Query("timestamp") timestamp: Long, @Query("branch_id") branchId: Int,
                     @Query("city_id") cityId: Int): Call<AddressesResponse>

    /**
     * Deleting is a POST to its own path, not an HTTP DELETE, and it answers with the same type as
     * postAddress.
     */
    @POST("addresses/delete")
    fun deleteAddress(@Query("address_id") addressId: Int, @Query("branch_id") branchId: Int): Call<SendAddressResponse>

    @GET("favorites")
    fun getFavoriteItems(@Query("branch_id") branchId: Int): Call<FavoriteResponse>

    /**
     * The JsonObject is sent as given, so the caller builds the favorites' JSON.
     */
    @POST("favorites")
    fun updateFavoriteItems(@Body body: JsonObject): Call<UpdateFavoriteResponse>

    /**
     * Paged like getFeedBacks: a null lastId is left out of the query.
     */
    @GET("notifications")
    fun getNotifications(@Query("branch_id") branchId: Int, @Query("timestamp") timestamp: Long,
                         @Query("last_id") lastId: String?, @Query("limit") limit: Int): Call<NotificationResponse>

    /**
     * Paged by limit and last_id; a null lastId is left out.
     */
    @GET("orders")
    fun getOrderHistory(@Query("branch_id") branchId: Int, @Query("limit") limit: Int,
                        @Query("last_id") lastId: String?): Call<OrderHistoryResponse>

    /**
     * The caller builds the order's JSON; orders/web takes the same kind of body but answers with
     * its own response type.
     */
    @POST("orders")
    fun sendOrder(@Body order: JsonObject): Call<SendOrderResponse>

    @POST("orders/web")
    fun sendWebOrder(@Body order: JsonObject): Call<SendWebOrderResponse>

    //endregion
}
