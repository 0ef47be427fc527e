/*
 * TextView that formats costs through the shared CostFormatUtility. Each setCost first stores the
 * amount as the cost tag through the CostView default, then sets the text. NumberAnimation can
 * therefore start from the amount shown.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.norneno.domain.utility.CostFormatUtility

/**
 * A cost in the country's format, e.g. "1 250 kr".
 */
class CostTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), CostView {

    override fun setCost(cost: Int) {
        super.setCost(cost)
        text = CostFormatUtility.getInstance().getFormattingString(cost)
    }

    override fun setCost(cost: Double) {
        super.setCost(cost)
        text = CostFormatUtility.getInstance().getFormattingString(cost)
    }

    override fun setCostTag(tag: Any?) {
        // The cost tag is this view's own View tag. Any other code that sets tag here changes
        // where the next animation starts, and a non-Double tag makes it start from 0.
        this.tag = tag
    }

    override fun getCostTag(): Any? = tag
}
