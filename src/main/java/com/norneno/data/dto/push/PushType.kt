/*
 * Three kinds of push message, usable as Java-serializable values.
 */
package com.norneno.data.dto.push

import java.io.Serializable

enum class PushType : Serializable {
    PLAIN,
    ORDER,
    SALE
}
