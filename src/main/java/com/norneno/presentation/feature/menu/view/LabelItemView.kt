/*
 * Shows one label as a tappable chip, coloured with the label's text and background colours. A tap
 * reports the label to labelListener when the text view is not selected and reports null when it
 * is. This lets the listener treat a tap on a selected chip as clearing the choice. The view never
 * changes the selected state itself.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.Label
import com.norneno.extension.bind

class LabelItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {

    /**
     * Set by populate. Before that it is null, so a tap reports null in both branches.
     */
    private var label: Label? = null
    var labelListener: ((Label?) -> Unit)? = null

    private val labelText: TextView by bind(R.id.list_item_label_text)

    override fun onFinishInflate() {
        super.onFinishInflate()
        labelText.setOnClickListener {
            val selected = it.isSelected
            when {
                selected -> labelListener?.invoke(null)
                // The two branches cover both values of selected. When no listener is set, a tap
                // does nothing.
                selected.not() -> labelListener?.invoke(label)
            }
        }
    }

    fun populate(label: Label) {
        this.label = label
        labelText.text = label.name
        labelText.setTextColor(label.getTextColorInt())
        // MULTIPLY mode multiplies the background drawable's pixels by the label colour, which
        // tints the shape instead of replacing it.
        val colorFilter = PorterDuffColorFilter(label.getBgColorInt(), PorterDuff.Mode.MULTIPLY)
        labelText.background.colorFilter = colorFilter
    }
}
