/*
 * create publishes one dynamic shortcut per entry of shortcuts, each a copy of the app's launch
 * intent carrying the section's name; remove takes all dynamic shortcuts away. Both return at once
 * below Android 7.1, where ShortcutManager does not exist.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem

/**
 * Launcher shortcuts to the basket and the order history. A shortcut's extras take no enum, so
 * the section goes by name in EXTRA_TYPE_ITEM; the task is cleared, so that a running app opens it too.
 */
object ShortcutUtils {

    /**
     * Section, label resource and icon resource for each shortcut; the section's name is also the
     * shortcut id.
     */
    private val shortcuts = listOf(
            Triple(MenuTypeItem.BASKET, R.string.title_basket, R.drawable.side_cart_vec),
            Triple(MenuTypeItem.ORDER_HISTORY, R.string.title_order_history, R.drawable.side_history)
    )

    fun create(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        // Without a launch intent no shortcuts are published. Each shortcut gets its own Intent
        // copy, so one's extra stays out of the others.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // Setting dynamicShortcuts replaces the whole set, so create can run again without adding
        // duplicates; a null service leaves things as they are.
        context.getSystemService(ShortcutManager::class.java)?.dynamicShortcuts = shortcuts.map { (type, title, icon) ->
            ShortcutInfo.Builder(context, type.name)
                    .setShortLabel(context.getString(title))
                    .setIcon(Icon.createWithResource(context, icon))
                    .setIntent(Intent(launchIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("EXTRA_TYPE_ITEM", type.name))
                    .build()
        }
    }

    fun remove(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        // Only dynamic shortcuts go; shortcuts the user pinned to the launcher are not touched by
        // this call.
        context.getSystemService(ShortcutManager::class.java)?.removeAllDynamicShortcuts()
    }
}
