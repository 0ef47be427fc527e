/*
 * A titled card in a shadowed rounded frame: callers set the title, append row views to the inner
 * group with addParameterView, then call hideLastDivider once all rows are in, so that only the
 * last row drops its separator.
 */
package com.norneno.presentation.feature.about.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView

class AboutCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val titleText by bind<TextView>(R.id.about_card_title)
    val groupView by bind<ViewGroup>(R.id.about_card_group)

    fun setTitle(@StringRes stringId: Int) {
        titleText.setText(stringId)
    }

    fun setTitle(title: String?) {
        title ?: return
        titleText.text = title
    }

    fun addParameterView(view: View) {
        groupView.addView(view)
    }

    /**
     * An empty group makes getChildAt(-1) return null, and a last child that is not a DividerView
     * fails the safe cast, so either way nothing changes.
     */
    fun hideLastDivider() {
        (groupView.getChildAt(groupView.childCount - 1) as? DividerView)?.hideDivider()
    }
}
