/*
 * Pushes a caller-built JSON body to the favorite-items update call on the main url and returns
 * the parsed reply from a blocking request; a null reply body makes the !! throw.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.google.gson.JsonObject

import java.io.IOException

import javax.inject.Inject

class UpdateFavoriteItemsCommand @Inject constructor(
        context: Context,
        private val body: JsonObject
) : AbsCommand<UpdateFavoriteResponse>(UpdateFavoriteResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): UpdateFavoriteResponse = createServiceForMainUrl().updateFavoriteItems(body).execute().body()!!
}
