/*
 * Converts an AboutWorkTime to and from a JSON object with seven string fields named "1" to "7",
 * one per day in list order. Each day is written with TimePeriod.toString and read back through
 * the TimePeriod string constructor, so a round trip holds only while those two agree.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.delivery.TimePeriod
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AboutWorkTimeWeekSerializer: JsonSerializer<AboutWorkTime>, JsonDeserializer<AboutWorkTime> {
    override fun serialize(src: AboutWorkTime, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val days = src.days
        return JsonObject().apply {
            // days are keyed by their 1-based number
            for (number in 1..7)
                // The index number - 1 maps key "1" to days[0] and key "7" to days[6], so days
                // needs at least seven entries and any beyond seven are dropped.
                add(number.toString(), JsonPrimitive(days[number - 1].toString()))
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AboutWorkTime {
        val jsonObject = json.asJsonObject
        // A missing key gives a null primitive, and asString on it then throws.
        val days = (1..7).map { jsonObject.getAsJsonPrimitive(it.toString()) }.map { TimePeriod(it.asString) }
        return AboutWorkTime(days)
    }
}
