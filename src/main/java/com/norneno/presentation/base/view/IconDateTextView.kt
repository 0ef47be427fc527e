/*
 * Shows a date next to an optional tinted icon, using views inflated from a layout: an icon inside
 * a fixed-width container, the date text, and a hidden mask date view set to the current date.
 * When attributes are given, init reads them once to size the container and shift the date text by
 * the same width. It also sets the icon and its tint and applies text style, ellipsis and line
 * limits. Afterwards, callers change the date, text, icon and text colour through members that
 * forward to the child views.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.convertDpToPx
import com.norneno.extension.getAccentColor
import com.norneno.extension.gone
import com.norneno.extension.invisible
import com.norneno.extension.setTextStyle
import com.norneno.extension.visible
import java.util.Date

/**
 * В строительных терминах - это ячейка с иконкой, но с датой вместо текста
 */
class IconDateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconContainer: FrameLayout by bind(R.id.custom_icon_container)
    private val iconView: IconImageView by bind(R.id.custom_icon_date_icon)
    private val dateView: DateTextView by bind(R.id.custom_icon_date_text)
    private val maskView: DateTextView by bind(R.id.custom_icon_date_mask)

    /**
     * Holds the container width in pixels; stays 0 when no attributes are passed, because init
     * then skips the whole styling block.
     */
    private var iconContainerWidth = 0

    init {
        inflate(context, R.layout.custom_icon_date_text_view, this)

        if (attrs != null) {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.IconDateTextView, 0, 0)
            try {
                val iconRes = ta.getResourceId(R.styleable.IconDateTextView_iconDateImageResource, 0)
                // 0 - accent color, 2 - grey, anything else - black
                val iconColor = ta.getInt(R.styleable.IconDateTextView_iconDateColor, -1).let {
                    when (it) {
                        0 -> context.getAccentColor()
                        2 -> ContextCompat.getColor(context, R.color.grey_icons)
                        else -> Color.BLACK
                    }
                }
                // Any non-zero size value picks the larger icon; for example, size 1 gives a
                // 54dp-wide container and an absent attribute gives 40dp.
                iconContainerWidth = if (ta.getInt(R.styleable.IconDateTextView_iconDateSize, 0) != 0) {
                    context.convertDpToPx(54f).toInt()
                } else {
                    context.convertDpToPx(40f).toInt()

                }
                (iconContainer.layoutParams as LinearLayout.LayoutParams).width = iconContainerWidth

                iconView.setImageResource(iconRes)

                (dateView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = iconContainerWidth

                maskView.setDate(Date())
                maskView.invisible()
                // Needed so the width and margin changes made above take effect.
                requestLayout()

                iconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
                // A resource id of 0 means no image attribute; the icon is hidden, but its
                // container keeps the width set above.
                if (iconRes == 0) {
                    iconView.gone()
                }

                val dateViewStyleRes = ta.getResourceId(R.styleable.IconDateTextView_iconDateTextTextStyle, 0)
                val ellipsizeType = ta.getInt(R.styleable.IconDateTextView_iconDateEllipsisize, -1)
                // Maps 1 to START and 2 to MIDDLE, and anything else to END; it only applies when
                // the attribute is present (see the -1 check below).
                val ellipsize = when (ellipsizeType) {
                    1 -> TextUtils.TruncateAt.START
                    2 -> TextUtils.TruncateAt.MIDDLE
                    else -> TextUtils.TruncateAt.END
                }
                // -1 means the attribute is absent, which leaves the date view's own line limit
                // untouched.
                val maxLines = ta.getInt(R.styleable.IconDateTextView_iconDateNumberMaxLines, -1)
                dateView.setTextStyle(dateViewStyleRes)
                if (ellipsizeType != -1) {
                    dateView.ellipsize = ellipsize
                }
                if (maxLines != -1) {
                    dateView.maxLines = maxLines
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                ta.recycle()
            }
        }
    }

    /**
     * Assigning null stores null but leaves the previously shown date on screen.
     */
    var date: Date? = null
        set(value) {
            field = value
            value?.let { dateView.setDate(it) }
        }

    /**
     * When clearColorFilter is true, the tint applied in init is dropped. visible() reverses the
     * hiding done when no icon was set initially.
     */
    @JvmOverloads
    fun setIcon(@DrawableRes iconRes: Int, clearColorFilter : Boolean = false) {
        if(clearColorFilter) iconView.clearColorFilter()
        iconView.setImageResource(iconRes)
        iconView.visible()
    }

    fun setText(@StringRes textId: Int) = dateView.setText(textId)

    /**
     * The getter reads the date view, so it also reflects setText(resId) and never returns null;
     * assigning null changes nothing.
     */
    var text: String?
        get() = dateView.text.toString()
        set(value) {
            value?.let { dateView.setText(it) }
        }

    fun setTextColor(@ColorInt colorInt: Int) = dateView.setTextColor(colorInt)

}
