/*
 * Keeps social links in a mutable, nullable string-to-string map; without SerializedName, Gson by
 * default reads the JSON key socialNetworks.
 */
package com.norneno.data.dto.about

import java.io.Serializable

data class SocialNetwork (
    var socialNetworks: HashMap<String, String>?

) : Serializable
