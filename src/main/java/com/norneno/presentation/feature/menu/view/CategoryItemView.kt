/*
 * Draws one category row: the name, a start padding that grows with the depth, and an arrow turned
 * to the open or closed state. A tap starts the arrow turning toward the new state and then calls
 * the listener, which in MenuAdapter rebuilds the whole list.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.extension.bind
import com.norneno.presentation.base.view.ArrowView

/**
 * A category's row in the menu; a tap opens or closes it. Subcategories stand indented.
 */
class CategoryItemView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView by bind(R.id.category_item_name)
    private val arrowView: ArrowView by bind(R.id.category_item_arrow)

    /**
     * One full spacing per level, plus one: level 0 gets one spacing and level 2 gets three, e.g.
     * a 16 px spacing gives 48 px at level 2.
     */
    private val levelPadding = resources.getDimensionPixelSize(R.dimen.spacing_full)

    fun populate(category: CategoryFood, level: Int, isExpanded: Boolean, listener: () -> Unit) {
        nameView.text = category.name
        setPaddingRelative(levelPadding * (level + 1), paddingTop, paddingEnd, paddingBottom)
        arrowView.setRotationArrow(isExpanded)
        setOnClickListener {
            arrowView.startAnimationArrow(!isExpanded)
            listener()
        }
    }
}
