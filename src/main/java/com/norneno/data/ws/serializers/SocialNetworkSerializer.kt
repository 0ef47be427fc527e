/*
 * Converts a SocialNetwork's name-to-value map to and from a flat JSON object of string fields. A
 * null map is written as an empty object, and a JSON array is read as a SocialNetwork with a null
 * map. As a result, a null map comes back as an empty map, not as null.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.about.SocialNetwork
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SocialNetworkSerializer: JsonSerializer<SocialNetwork>, JsonDeserializer<SocialNetwork> {
    override fun serialize(src: SocialNetwork, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val socialNetworks = src.socialNetworks
        return JsonObject().apply {
            if (socialNetworks != null) {
                socialNetworks.forEach {
                    add(it.key, JsonPrimitive(it.value))
                }
            }
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): SocialNetwork {
        // An array input is taken to mean no networks, and its contents are ignored.
        return if (json is JsonArray) {
            SocialNetwork(null)
        } else {
            val sourceMap = json.asJsonObject.entrySet()
            val destinationMap = hashMapOf<String, String>()
            sourceMap.forEach {
                // Keys can't repeat because they come from a JSON object. A nested object or array
                // as a value makes asString throw.
                destinationMap[it.key] = it.value.asString
            }
            SocialNetwork(destinationMap)
        }
    }
}
