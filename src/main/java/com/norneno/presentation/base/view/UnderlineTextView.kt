/*
 * A text view that underlines the whole of any text set on it by wrapping it in a spannable before
 * passing it to the parent.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.TextView
import com.norneno.presentation.base.view.color.ColorTextView

class UnderlineTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0)
    : ColorTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        val spanString = SpannableString(text)
        // The span covers indices 0 to length, so even empty text gets a zero-length span.
        spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
        super.setText(spanString, type)
    }

}
