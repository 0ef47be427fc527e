/*
 * Renders a modifier as a single-choice item whose selected flag and icon colour mirror whether
 * modifier.count is non-zero. A click toggles the state locally and then tells the inherited
 * listener, sending plus when it becomes selected and minus when it becomes cleared.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.presentation.base.view.color.ColorImageView

class TypeOneModifierItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val selectedView: ColorImageView by bind(R.id.radiobutton_choose_modifier)

    override fun findViews() {
        setOnClickListener {
            // The click handler reads it.isSelected back after the toggle, so the flag must be
            // updated before the listener is notified.
            changeSelected(!isSelected)
            notifyListener(it.isSelected)
        }
    }

    /**
     * Passes the inherited notifyListener value along rather than this method. A null listener
     * leaves the visual toggle in place without reporting it.
     */
    private fun notifyListener(isChecked: Boolean) {
        if (isChecked) {
            listener?.onPlusClick(categoryModifiers, modifier, notifyListener)
        } else {
            listener?.onMinusClick(modifier, notifyListener)
        }
    }

    override fun updateField() {
        changeSelected(modifier.count != 0)
    }

    /**
     * Sets the view's isSelected flag together with the icon colour, so the two never disagree.
     */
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
