/*
 * A search bar that inflates its own children and reports focus, text and expand/collapse changes
 * through three optional callbacks. expandSearch either shows the view, focuses the field and
 * opens the keyboard, or clears focus and text, hides the keyboard and hides the view. The close
 * button clears a non-empty query first and collapses only on a second press once the query is
 * empty.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.extension.gone
import com.norneno.extension.hideKeyboard
import com.norneno.extension.onTextChanged
import com.norneno.extension.showSoftInput
import com.norneno.extension.visible
import com.norneno.presentation.base.view.color.ColorEditText
import kotlinx.android.synthetic.main.custom_search_view.view.*

class SearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var onQueryTextFocusChangeListener: ((SearchView, Boolean) -> Unit)? = null
    var onQueryTextChanged: ((String) -> Unit)? = null
    var onExpandedChanged: ((Boolean) -> Unit)? = null

    var query: String
        get() = search_edit.text.toString()
        set(value) = search_edit.setText(value)

    init {
        inflate(context, R.layout.custom_search_view, this)
        search_icon.setImageResource(R.drawable.ic_search)
        search_close.setImageResource(R.drawable.ic_cancel)
        search_edit.setOnFocusChangeListener { _, hasFocus ->
            onQueryTextFocusChangeListener?.invoke(this, hasFocus)
        }
        search_edit.onTextChanged { onQueryTextChanged?.invoke(it) }
        // An empty query collapses the search, otherwise the query is cleared first
        search_close.setOnClickListener {
            when (query.isEmpty()) {
                true -> expandSearch(false)
                false -> query = ""
            }
        }
    }

    // The callback order differs by direction: when expanding it fires before the view is made
    // visible, and when collapsing it fires after the view is gone, so listeners always see the
    // final visibility only on collapse.
    fun expandSearch(expand: Boolean) {
        when {
            expand -> {
                onExpandedChanged?.invoke(expand)
                search_edit.requestFocus()
                search_edit.showSoftInput()
                visible()
            }
            !expand -> with(search_edit) {
                clearFocus()
                hideKeyboard()
                setText("")
                this@SearchView.gone()
                onExpandedChanged?.invoke(expand)
            }
        }
    }

    // Collapsing here clears the field's focus and hides the keyboard before the view leaves the
    // window, and it also resets the query.
    override fun onDetachedFromWindow() {
        expandSearch(false)
        super.onDetachedFromWindow()
    }
}
