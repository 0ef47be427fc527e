/*
 * Shows a modifier as an on/off toggle whose selected flag and icon colour follow whether
 * modifier.count is non-zero. A click flips the state first and then reports it to the inherited
 * listener: onPlusClick on selection, onMinusClick on deselection.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.presentation.base.view.color.ColorImageView

class TypeOneAllModifierItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val selectedView: ColorImageView by bind(R.id.checkbox_choose_modifier)

    override fun findViews() {
        // it is this view, so it.isSelected is the state changeSelected has just set. For example,
        // an unselected item that is clicked becomes selected and sends onPlusClick.
        setOnClickListener {
            changeSelected(!isSelected)
            notifyListener(it.isSelected)
        }
    }

    /**
     * The bare notifyListener passed below is the inherited value, not this function. With no
     * listener, a click still changes the look but reports nothing.
     */
    private fun notifyListener(isChecked: Boolean) {
        if (isChecked) {
            listener?.onPlusClick(categoryModifiers, modifier, notifyListener)
        } else {
            listener?.onMinusClick(modifier, notifyListener)
        }
    }

    override fun updateField() {
        // Any non-zero count selects the item: count 2 shows PRIMARY and count 0 shows LIGHT_GREY.
        changeSelected(modifier.count != 0)
    }

    private fun changeSelected(enable: Boolean) {
        if (enable) {
            isSelected = true
            selectedView.colorState = ColorImageView.ColorState.PRIMARY
        } else if (!enable) {
            isSelected = false
            selectedView.colorState = ColorImageView.ColorState.LIGHT_GREY
        }
    }

}
