/*
 * A FrameLayout that picks its background drawable and its margins from a ShadowType, which is
 * read from the shadowType XML attribute or set later through changeShadowType. Each time new
 * layout params arrive, their margins are recorded in originalMargins. Adjusted margins are then
 * written back into the same params object, always computed from those recorded values. The start
 * and end margins always lose shadowPadding, and the top or bottom margin loses it depending on
 * the type. changeShadowType reapplies both the drawable and the margins to the params last seen.
 */
package com.norneno.presentation.base.view.shadowRoundedView

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norneno.R
import kotlin.jvm.JvmOverloads

open class ShadowRoundedView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : FrameLayout(
    context,
    attr,
    defStyle
){
    /**
     * The last params passed to setLayoutParams; null until the parent assigns params, and
     * changeShadowType then leaves the margins alone.
     */
    private var currentParams: ViewGroup.LayoutParams? = null

    private val originalMargins = LayoutMarginPadding()

    private var shadowType: ShadowType

    private val shadowPadding: Int = context.resources.getDimensionPixelSize(R.dimen.shadow_content_padding)

    init {
        shadowType = if (attr != null) {
            context.theme.obtainStyledAttributes(
                attr,
                R.styleable.ShadowRoundedView,
                0, 0
            ).run {
                try {
                    // A missing attribute yields -1 and any unknown value also falls through, so
                    // both become ALONE.
                    when (getInt(R.styleable.ShadowRoundedView_shadowType, -1)) {
                        0 -> ShadowType.TOP
                        1 -> ShadowType.INSIDE
                        2 -> ShadowType.ALONE
                        3 -> ShadowType.BOTTOM
                        else -> ShadowType.ALONE
                    }
                } finally {
                    // Runs in finally so the TypedArray is released even if reading the attribute
                    // throws.
                    recycle()
                }
            }
        } else {
            ShadowType.ALONE
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // This mapping is repeated in changeShadowType; the two must stay in sync or a type change
        // would show a different drawable than inflation.
        val backgroundResource = when(shadowType) {
            ShadowType.TOP    -> R.drawable.bg_menu_first
            ShadowType.INSIDE -> R.drawable.bg_menu_inside
            ShadowType.ALONE  -> R.drawable.bg_menu_alone
            ShadowType.BOTTOM -> R.drawable.bg_bottom_button
        }
        setBackgroundResource(backgroundResource)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Passing the same params again skips this block, which matters because those params
        // already hold reduced margins; saving them again would subtract shadowPadding a second
        // time.
        if (currentParams != params) {
            currentParams = params
            originalMargins.saveParamsMargins(currentParams)
            applyMarginForParams(params)
        }

        super.setLayoutParams(params)
    }

    private fun applyMarginForParams(params: ViewGroup.LayoutParams?) {
        // Params without margins, such as plain ViewGroup.LayoutParams, are left untouched.
        if (params is MarginLayoutParams) {

            // Example: with shadowPadding 8 and an original top of 16, TOP and ALONE give 8, while
            // BOTTOM and INSIDE keep 16; a padding larger than the original margin gives a
            // negative margin.
            val topMargin = when(shadowType) {
                ShadowType.TOP,
                ShadowType.ALONE    -> originalMargins.top - shadowPadding
                ShadowType.BOTTOM,
                ShadowType.INSIDE   -> originalMargins.top
            }

            val bottomMargin = when(shadowType) {
                ShadowType.BOTTOM,
                ShadowType.ALONE    -> originalMargins.bottom - shadowPadding
                ShadowType.TOP,
                ShadowType.INSIDE   -> originalMargins.bottom
            }

            params.topMargin = topMargin
            params.bottomMargin = bottomMargin
            params.setMarginStart(originalMargins.start - shadowPadding)
            params.setMarginEnd(originalMargins.end - shadowPadding)
        }
    }

    /**
     * Margins are recomputed from the recorded originals, not from the current ones, so switching
     * types repeatedly does not accumulate reductions.
     */
    fun changeShadowType(shadowType: ShadowType) {
        this.shadowType = shadowType
        applyMarginForParams(currentParams)
        setBackgroundResource(when(shadowType) {
            ShadowType.TOP    -> R.drawable.bg_menu_first
            ShadowType.INSIDE -> R.drawable.bg_menu_inside
            ShadowType.ALONE  -> R.drawable.bg_menu_alone
            ShadowType.BOTTOM -> R.drawable.bg_bottom_button
        })
        // The margins were changed in place, so the parent lays the view out again.
        requestLayout()
    }
}
