/*
 * Builds the ordered side-menu entries from regional settings, the chosen district and a bold
 * flag. Menu, sales, basket, order history, notifications and about are always added. Location,
 * reviews, chat and phone are added only when there is a district, feedback is supported, the chat
 * name equals NAME_CHAT, or the district has a phone. The title and icon of the menu entry depend
 * on SettingsPref.activityField.
 */
package com.norneno.domain.managers

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem.*
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.pref.SettingsPref
import com.norneno.extension.getMainTitle
import com.norneno.extension.getMenuIcon

private const val NAME_CHAT = "jivosite"

class LeftMenuBuilder(private val context: Context) {

    fun build(regionalSettings: RegionalSettings, district: District?, boldText : Boolean): MutableList<LeftMenuItem> {
        val menu = mutableListOf<LeftMenuItem>()
        // With a null district, both the location and the phone entries are left out.
        district?.let { menu.add(LeftMenuItem(LOCATION, it.name, R.drawable.side_geolocation)) }
        menu.add(LeftMenuItem(MENU, context.getString(SettingsPref.activityField.getMainTitle()), SettingsPref.activityField.getMenuIcon()))
        menu.add(LeftMenuItem(SALE, context.getString(R.string.title_sales), R.drawable.side_sale))
        menu.add(LeftMenuItem(BASKET, context.getString(R.string.title_basket), R.drawable.side_cart_vec))
        menu.add(LeftMenuItem(ORDER_HISTORY, context.getString(R.string.title_order_history), R.drawable.side_history))
        // info must be non-null or the !! throws.
        if (regionalSettings.info!!.isSupportFeedback)
            menu.add(LeftMenuItem(REVIEWS, context.getString(R.string.title_reviews), R.drawable.side_feedback))
        if (regionalSettings.chat?.name == NAME_CHAT)
            menu.add(LeftMenuItem(CHAT, context.getString(R.string.support_chat), R.drawable.ic_chat))
        menu.add(LeftMenuItem(NOTIFICATION, context.getString(R.string.title_notifications), R.drawable.side_notification))
        menu.add(LeftMenuItem(ABOUT, context.getString(R.string.title_about), R.drawable.side_about))
        if (district?.phone.isNullOrEmpty().not())
            menu.add(LeftMenuItem(PHONE, context.getString(R.string.title_call_us), R.drawable.side_call))
        // Bolding runs after every entry is added, so all of them get it.
        if (boldText) menu.forEach { it.bold = true }
        return menu
    }
}
