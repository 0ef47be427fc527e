/*
 * Card view that shows one Sale's title, image and a description that expands or collapses on tap.
 * The expanded flag lives on the Sale itself, so populate restores it without animation, while a
 * click flips it and animates the description's height between zero and its measured natural
 * height. populate must run before any click, because the click handler and the height logic read
 * the lateinit sale.
 */
package com.norneno.presentation.feature.sale.view

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.norneno.R
import com.norneno.analytics.eventprovider.SalesEvents
import com.norneno.data.dto.Sale
import com.norneno.extension.bind
import com.norneno.presentation.base.view.ArrowView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView

class SalesItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    /**
     * Its width is what the description is measured against when computing the expanded height.
     */
    private val contentView by bind<View>(R.id.sale_content)
    private val nameTextView by bind<TextView>(R.id.sales_item_name)
    private val descriptionTextView by bind<TextView>(R.id.sales_item_description)
    private val imageView by bind<WebImageView>(R.id.sales_item_image)
    private val arrowImageView by bind<ArrowView>(R.id.sale_arrow)

    /**
     * Set by populate; its isShowDetail flag is the only record of whether the description is
     * expanded.
     */
    private lateinit var sale: Sale

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView.setUnits(25, 10)
        setOnClickListener {
            // The flag is flipped first so the animation below reads the new state.
            sale.isShowDetail = !sale.isShowDetail
            updateVisibleDetailsWithAnimation()
            SalesEvents.clickSale()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // targetHeight depends on the content width, which is zero before the first layout, so the
        // static height is recomputed after a size change; post defers it until the layout pass is
        // done.
        if (::sale.isInitialized) post { updateVisibleDetails() }
    }

    fun populate(sale: Sale) {
        this.sale = sale
        nameTextView.text = sale.title
        descriptionTextView.text = sale.description
        imageView.setImageUrl(sale.imageUrl, isScale = true, scaleType = ImageView.ScaleType.CENTER_CROP)
        updateVisibleDetails()
    }


    private fun updateVisibleDetails() {
        val show = sale.isShowDetail
        descriptionTextView.updateHeight(if (show) targetHeight else 0)
        arrowImageView.setRotationArrow(show)
    }

    private fun updateVisibleDetailsWithAnimation() {
        val show = sale.isShowDetail
        when (show) {
            true -> startExpandAnimation(0, targetHeight, AccelerateInterpolator())
            // Collapsing starts from the height currently laid out, not from targetHeight.
            false -> startExpandAnimation(descriptionTextView.height, 0, DecelerateInterpolator())
        }
        arrowImageView.startAnimationArrow(show)
    }

    private val targetHeight: Int
        get() {
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentView.width, MeasureSpec.EXACTLY)
            // A height spec of 0 is UNSPECIFIED with size 0, so the TextView reports the full
            // height its text needs at that width, even while it is collapsed to 0.
            descriptionTextView.measure(widthMeasureSpec, 0)
            return descriptionTextView.measuredHeight
        }

    private fun startExpandAnimation(heightStart: Int, heightFinish: Int, interpolator: TimeInterpolator) {
        val animator = ValueAnimator.ofInt(heightStart, heightFinish)
        // Each frame writes the interpolated height into the layout params, which lays the card
        // out again.
        animator.addUpdateListener { animation -> descriptionTextView.updateHeight(animation.animatedValue as Int) }
        animator.duration = 300L
        animator.interpolator = interpolator
        animator.start()
    }

}

// Sets the view's layout height and re-applies its layout params.
fun View.updateHeight(height: Int) {
    val params = layoutParams
    params.height = height
    // Reassigning is what triggers a new layout pass; changing the params object alone does not.
    layoutParams = params
}
