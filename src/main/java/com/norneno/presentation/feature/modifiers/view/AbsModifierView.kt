/*
 * Base row for one modifier in ModifiersAdapter's list. populate stores the group, the modifier,
 * the listener and the callback, writes the name and cost, then calls updateField so the subclass
 * draws the current state. Subclasses find their control in findViews, which runs from
 * onFinishInflate once the children exist. Listener carries a row's plus and minus taps, with the
 * callback, to the screen.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.extension.bind
import com.norneno.presentation.base.view.CostTextView

/**
 * A modifier's row: its name and cost, and the control of its select type, which subclasses bind
 * in findViews and show the modifier's count with in updateField.
 */
abstract class AbsModifierView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView by bind(R.id.modifier_item_name)
    private val costView: CostTextView by bind(R.id.modifier_item_cost)

    var listener: Listener? = null
    /**
     * These lateinit fields are set only by populate, so updateField and any tap handling must not
     * run before the first bind.
     */
    lateinit var categoryModifiers: CategoryModifiers
    lateinit var modifier: Modifier

    /**
     * Passed on with each tap; it runs once the choice is made, to show the group's counts again.
     */
    var notifyListener: (() -> Unit)? = null

    /**
     * The children are inflated by this point, so findViews can look them up.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }

    abstract fun findViews()

    abstract fun updateField()

    fun populate(categoryModifiers: CategoryModifiers, modifier: Modifier, listener: Listener?, notifyListener: (() -> Unit)?) {
        this.categoryModifiers = categoryModifiers
        this.modifier = modifier
        this.listener = listener
        this.notifyListener = notifyListener
        nameView.text = modifier.name
        costView.setCost(modifier.cost)
        // Runs last, once every field is set, because the subclass reads modifier and
        // categoryModifiers here.
        updateField()
    }

    interface Listener {
        /**
         * Plus carries the group, which ModifiersManager.addModifier needs; minus passes only the
         * modifier.
         */
        fun onPlusClick(categoryModifiers: CategoryModifiers, modifier: Modifier, notifyListener: (() -> Unit)?)

        fun onMinusClick(modifier: Modifier, notifyListener: (() -> Unit)?)
    }
}
