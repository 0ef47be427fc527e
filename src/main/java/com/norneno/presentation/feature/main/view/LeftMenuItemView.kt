/*
 * Fills one side menu row from a LeftMenuItem: its title, a bold or regular text style, and an
 * icon from a resource id.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.extension.bind
import com.norneno.extension.setTextStyle

class LeftMenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView by bind<TextView>(R.id.left_menu_item_title)
    private val iconImageView by bind<ImageView>(R.id.left_menu_item_icon)

    fun populate(item: LeftMenuItem) {
        titleTextView.text = item.title

        // Bold items get LeftMenuTextBold and all others get LeftMenuText, so a reused row always
        // has its style reset.
        if (item.bold) {
            titleTextView.setTextStyle(R.style.LeftMenuTextBold)
        } else if (!item.bold) {
            titleTextView.setTextStyle(R.style.LeftMenuText)
        }

        // AppCompatResources also loads vector drawables on older Android versions.
        val drawable = AppCompatResources.getDrawable(context, item.iconResId)
        iconImageView.setImageDrawable(drawable)
    }
}
