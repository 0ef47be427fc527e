/*
 * Converts a WorkTime to and from a JSON object with keys "1" to "7". Each key holds an object
 * whose "times" array lists that day's TimePeriod strings. serialize and deserialize handle the
 * seven-day frame, and two private getTimeDay overloads, chosen by argument type, convert a single
 * day in each direction. For example, if the first day has two periods, key "1" becomes {"times":
 * [p1, p2]}.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.delivery.WorkTimeDay
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class WorkTimeWeekSerializer: JsonSerializer<WorkTime>, JsonDeserializer<WorkTime> {
    override fun serialize(src: WorkTime, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val days = src.days
        return JsonObject().apply {
            // days are keyed by their 1-based number
            for (number in 1..7)
                // Only days[0] to days[6] are written. A list shorter than seven makes the
                // indexing throw.
                add(number.toString(), getTimeDay(days[number - 1]))
        }
    }

    private fun getTimeDay(day: WorkTimeDay): JsonObject {
        val periods = day.periods

        val times = JsonArray()
        periods
                .map { it.toString() }
                .map { JsonPrimitive(it) }
                .forEach { times.add(it) }

        return JsonObject().apply {
            add("times", times)
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WorkTime {
        val jsonObject = json.asJsonObject
        val days = (1..7).map { jsonObject.getAsJsonObject(it.toString()) }.map { getTimeDay(it) }
        return WorkTime(days)
    }

    private fun getTimeDay(jsonObject: JsonObject): WorkTimeDay {
        val times = jsonObject.getAsJsonArray("times")

        // An empty times array gives a day with no periods. A missing "times" key returns null,
        // and size() on it then throws.
        val periods = (0 until times.size()).map { TimePeriod(times[it].asString) }
        return WorkTimeDay(periods)
    }
}
