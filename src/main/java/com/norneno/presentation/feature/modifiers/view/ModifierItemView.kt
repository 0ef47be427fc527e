/*
 * Shows one modifier with a plus/minus counter and forwards the counter's clicks to the inherited
 * listener. Each call passes the current modifier and the inherited notifyListener value. In this
 * class the counter's number is set only in updateField, copied from modifier.count.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.presentation.base.view.CounterView

class ModifierItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val counterView: CounterView by bind(R.id.modifier_item_add)

    override fun findViews() {
        // Each counter button goes to its own notify method. Those methods use safe calls, so a
        // click does nothing when listener is null.
        counterView.listener = object : CounterView.Listener {
            override fun onPlusClicked() {
                notifyPlusClick()
            }

            override fun onMinusClicked() {
                notifyMinusClick()
            }
        }
    }

    private fun notifyPlusClick() {
        // Plus also sends categoryModifiers, which the minus path does not.
        listener?.onPlusClick(categoryModifiers, modifier, notifyListener)
    }

    private fun notifyMinusClick() {
        listener?.onMinusClick(modifier, notifyListener)
    }

    override fun updateField() {
        counterView.count = modifier.count
    }

}
