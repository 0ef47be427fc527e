/*
 * Animates a CostView's shown amount over 300 ms, from the value in its cost tag to the new one.
 * Every setCost call updates that tag, including the frames of a running animation.
 */
package com.norneno.presentation.animation

import android.animation.ValueAnimator
import com.norneno.presentation.base.view.CostView

object NumberAnimation {

    private const val DURATION = 300L

    /**
     * Counts the view's cost from the last one set (0 at first) to the new value.
     */
    fun animationNumber(view: CostView, value: Double) {
        // Each frame stores its value as the tag, so a call made during an animation starts from
        // the amount on screen. A tag that isn't a Double counts as 0.
        val from = view.getCostTag() as? Double ?: 0.0
        ValueAnimator.ofFloat(from.toFloat(), value.toFloat()).apply {
            duration = DURATION
            // ofFloat yields Float frames, which are widened back to Double for setCost.
            addUpdateListener { view.setCost((it.animatedValue as Float).toDouble()) }
            // The last frame is a float: the exact value is set at the end.
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    view.setCost(value)
                }
            })
            start()
        }
    }
}
