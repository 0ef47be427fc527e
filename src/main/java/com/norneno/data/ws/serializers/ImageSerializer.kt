/*
 * Reads an Image only when the JSON element is an object, and returns null for strings, arrays and
 * JSON null.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.Image
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class ImageSerializer: JsonDeserializer<Image> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Image? {
        if (json is JsonObject) {
            // A new default Gson is used so this deserializer is not called again on the same
            // object.
            return Gson().fromJson(json, typeOfT)
        } else return null
    }
}
