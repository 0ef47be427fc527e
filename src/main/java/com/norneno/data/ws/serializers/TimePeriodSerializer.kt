/*
 * Writes a TimePeriod as one JSON string taken from its toString, and reads it back by passing
 * that string to the TimePeriod constructor.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.delivery.TimePeriod
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TimePeriodSerializer: JsonSerializer<TimePeriod>, JsonDeserializer<TimePeriod> {
    override fun serialize(timePeriod: TimePeriod, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(timePeriod.toString())
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): TimePeriod {
        // Any JSON primitive is accepted, since asString also turns numbers and booleans into
        // text. An object or array makes it throw.
        return TimePeriod(json.asString)
    }
}
