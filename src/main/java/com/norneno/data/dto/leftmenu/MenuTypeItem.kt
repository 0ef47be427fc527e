/*
 * Enumerates the kinds of left-menu entries, from the header row to the phone entry.
 */
package com.norneno.data.dto.leftmenu

import java.io.Serializable

enum class MenuTypeItem: Serializable {
    HEADER,
    MENU,
    SALE,
    REVIEWS,
    NOTIFICATION,
    ORDER_HISTORY,
    BASKET,
    CHAT,
    ABOUT,
    LOCATION,
    PHONE
}
