/*
 * Fixtures in the server's JSON shape, turned into app objects by the default Gson from
 * NetworkUtility, so field names map as the app maps them.
 */
package com.norneno

import com.norneno.data.ws.network.NetworkUtility

/**
 * Builds the app's objects from JSON, as the server sends them.
 */
inline fun <reified T> fromJson(json: String): T = NetworkUtility.getDefaultGson().fromJson(json, T::class.java)

/**
 * Each of the keys 1 to 7 holds the same single range, 00:00 - 23:59.
 */
const val WORK_TIME = """{"1":{"times":["00:00 - 23:59"]},"2":{"times":["00:00 - 23:59"]},"3":{"times":["00:00 - 23:59"]},
    "4":{"times":["00:00 - 23:59"]},"5":{"times":["00:00 - 23:59"]},"6":{"times":["00:00 - 23:59"]},"7":{"times":["00:00 - 23:59"]}}"""

/**
 * A food with two parameters, 500 and 800, and no modifiers.
 */
const val PIZZA = """{"id":1,"name":"Pizza","category_id":1,"parameters":[{"id":11,"cost":500.0},{"id":12,"cost":800.0}]}"""

/**
 * A food whose only parameter has a modifier group of the given select type, minimum and maximum.
 */
fun soup(selectType: String, required: Boolean = true, minimum: Int = 1, maximum: Int = 2) = """{"id":2,"name":"Soup","category_id":1,
    "parameters":[{"id":21,"cost":300.0}]}""".let { fromJson<com.norneno.data.dto.foods.Food>(it) }.apply {
    // The food is parsed first and its modifier group after, with required, selectType, minimum
    // and maximum written straight into the JSON. soup(type) gives, by default, a required group
    // of one to two out of Cheese (50) and Bacon (70); fromJson takes its type from what
    // setModifiers expects.
    setModifiers(listOf(fromJson("""{"id":5,"name":"Toppings","required":$required,"select_type":"$selectType","all_minimum":$minimum,
        "all_maximum":$maximum,"modifiers":[{"id":51,"name":"Cheese","cost":50.0},{"id":52,"name":"Bacon","cost":70.0}]}""")))
}
