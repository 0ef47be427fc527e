/*
 * ImageView that loads images with Glide and adds three options: a fixed aspect ratio, a
 * top-anchored fill, and a blur. setDefaultImage's drawable serves as placeholder and error image
 * for setImageUrl. setUnits takes effect only once setImageUrl has set isScale. setTopFill makes
 * setFrame and setImageDrawable rebuild the image matrix whenever the size or the image changes.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

/**
 * An image loaded by Glide from a url or a local file path.
 */
class WebImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var defaultImage: Drawable? = null
    private var topFill = false
    private var widthUnits = 0
    private var heightUnits = 0
    private var isScale = false

    /**
     * @param isScale keeps the view's width to height at the units set by setUnits
     * @param radius blurs the image by that many pixels; 0 leaves it sharp
     * @param centerCrop crops the bitmap itself to the view, rather than only its scaling
     */
    fun setImageUrl(url: String?, isScale: Boolean = false, radius: Int = 0, scaleType: ImageView.ScaleType? = null,
                    centerCrop: Boolean = false) {
        // A null scaleType keeps the current one, such as the MATRIX set by setTopFill.
        scaleType?.let { this.scaleType = it }
        this.isScale = isScale
        var options = RequestOptions().placeholder(defaultImage).error(defaultImage)
        if (centerCrop) options = options.transform(CenterCrop())
        if (radius > 0) options = options.transform(BlurTransformation(radius))
        // into(this) cancels any earlier Glide request made for this view.
        Glide.with(this).load(url).apply(options).into(this)
    }

    fun setDefaultImage(drawable: Drawable?) {
        defaultImage = drawable
        setImageDrawable(drawable)
    }

    fun setImageBackgroundColor(@ColorInt color: Int) {
        // Clears any pending Glide load, so it can't later replace the colour with an image.
        Glide.with(this).clear(this)
        setImageDrawable(null)
        setBackgroundColor(color)
    }

    /**
     * Fills the view from its top edge, cutting the image at the bottom.
     */
    fun setTopFill(topFill: Boolean) {
        this.topFill = topFill
        scaleType = if (topFill) ImageView.ScaleType.MATRIX else ImageView.ScaleType.FIT_CENTER
        requestLayout()
    }

    /**
     * Width to height, e.g. setUnits(25, 10) for a wide banner.
     */
    fun setUnits(width: Int, height: Int) {
        widthUnits = width
        heightUnits = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isScale && widthUnits > 0 && heightUnits > 0) {
            // Integer division: a measured width of 500 with units 25 by 10 gives a height of 200,
            // whatever height the parent allowed.
            setMeasuredDimension(measuredWidth, measuredWidth * heightUnits / widthUnits)
        }
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (topFill) fillFromTop()
        return changed
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Glide delivers placeholders and loaded images through this method, so each new image
        // gets its own matrix.
        if (topFill) fillFromTop()
    }

    private fun fillFromTop() {
        val image = drawable ?: return
        // Before layout the width is 0, so nothing happens yet, and setFrame builds the matrix
        // once the size is known.
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 || width == 0) return
        // The larger scale covers the whole view. With no translation, the image is pinned to the
        // top left and the overflow is cut. For example, a 300×200 view and a 100×100 image give a
        // scale of max(3, 2) = 3, and the bottom 100 px are cut.
        val scale = maxOf(width.toFloat() / image.intrinsicWidth, height.toFloat() / image.intrinsicHeight)
        imageMatrix = android.graphics.Matrix().apply { setScale(scale, scale) }
    }

    /**
     * A box blur, run twice, over a copy of the bitmap.
     */
    private class BlurTransformation(private val radius: Int) : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = toTransform.width
            val height = toTransform.height
            val pixels = IntArray(width * height)
            toTransform.getPixels(pixels, 0, width, 0, 0, width, height)
            // Two rounds of box blur, each over rows then columns, fall off more smoothly than
            // one.
            repeat(2) {
                blur(pixels, width, height, 1, width)
                blur(pixels, height, width, width, 1)
            }
            return pool.get(width, height, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, width, 0, 0, width, height) }
        }

        /**
         * Averages each line of `length` pixels over 2 x radius + 1 neighbours; step is the
         * distance between neighbours, lineStep between lines.
         */
        private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
            // Working on a copy of the line means each average reads values this pass hasn't yet
            // changed.
            val line = IntArray(length)
            for (l in 0 until lines) {
                val start = l * lineStep
                for (i in 0 until length) line[i] = pixels[start + i * step]
                for (i in 0 until length) {
                    var a = 0; var r = 0; var g = 0; var b = 0
                    // The window is clipped at the ends. For example, radius 2 at i = 0 averages
                    // pixels 0 to 2, so n is 3 rather than 5.
                    val from = maxOf(0, i - radius)
                    val to = minOf(length - 1, i + radius)
                    for (j in from..to) {
                        val p = line[j]
                        // ushr keeps alpha unsigned, while the other channels are masked to
                        // 0..255.
                        a += p ushr 24; r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
                    }
                    val n = to - from + 1
                    pixels[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
                }
            }
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The radius is part of the key, so images blurred with different radii are cached
            // apart.
            messageDigest.update("blur$radius".toByteArray())
        }

        /**
         * Glide builds cache keys from transformations, so equality by radius lets equal blurs
         * share entries, and hashCode matches equals.
         */
        override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

        override fun hashCode() = radius
    }
}
