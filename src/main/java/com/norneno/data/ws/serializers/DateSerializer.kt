/*
 * Maps java.util.Date to and from strings in the pattern yyyy-MM-dd HH:mm:ss, with both directions
 * going through one NorneNoDateFormat instance.
 */
package com.norneno.data.ws.serializers

import com.norneno.domain.utility.NorneNoDateFormat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

class DateSerializer: JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * Built lazily on first use and then reused for every call, so serialize and deserialize
     * always share the same pattern.
     */
    private val dateFormat by lazy { NorneNoDateFormat("yyyy-MM-dd HH:mm:ss") }

    override fun serialize(src: Date, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement = JsonPrimitive(dateFormat.format(src))

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date = dateFormat.parse(json.asString)
}
