/*
 * Arrow image, tinted with a black multiply filter, that shows expanded state by its rotation: 90
 * degrees when expanded and 0 when collapsed. setRotationArrow jumps straight to the final angle,
 * while startAnimationArrow animates there over 300 ms.
 */
package com.norneno.presentation.base.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.norneno.R

class ArrowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY)
    }

    fun setRotationArrow(isExpanded: Boolean) {
        rotation = if (isExpanded) 90.0f else 0f
    }

    fun startAnimationArrow(isExpanded: Boolean) {
        startRotateAnimation(isExpanded)
    }

    private fun startRotateAnimation(isExpanded: Boolean) {
        // Runs from 0 to 90 when expanding and from 90 to 0 when collapsing, so it starts from the
        // opposite end whatever the current rotation is.
        val valueAnimator = ValueAnimator.ofFloat(if (isExpanded) 0f else 90f, if (!isExpanded) 0f else 90f)
        valueAnimator.addUpdateListener {
            rotation = it.animatedValue as Float
        }
        valueAnimator.duration = 300L
        valueAnimator.start()
    }
}
