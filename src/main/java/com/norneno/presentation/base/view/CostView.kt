/*
 * The setCost defaults only store the amount, as a Double, in the cost tag. Implementations add
 * the display and must call super to keep the tag.
 */
package com.norneno.presentation.base.view

/**
 * A view showing a cost. The last cost set is kept in the cost tag, from which NumberAnimation
 * starts the next change.
 */
interface CostView {

    fun setCost(cost: Int) {
        setCostTag(cost.toDouble())
    }

    fun setCost(cost: Double) {
        setCostTag(cost)
    }

    fun setCostTag(tag: Any?)

    fun getCostTag(): Any?
}
