/*
 * View helpers for lazy lookup by id, visibility switches, text listeners and limits, keyboard
 * control, a walk over a view tree, and dp to pixel conversion. The bind functions defer
 * findViewById until the property is first read and keep the result from then on.
 */
package com.norneno.extension

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.annotation.IdRes
import android.support.annotation.StyleRes
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

//region ----- bind -----

/**
 * Looks the view up on first access, e.g. private val title by bind<TextView>(R.id.title).
 */
@Suppress("UNCHECKED_CAST")
fun <T> View.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/**
 * Read the property only after the layout is set, because the first read's result is cached, null
 * included. The cast is unchecked, so a wrong T fails only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/**
 * Looks within the holder's itemView, so the id must belong to the row layout.
 */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.ViewHolder.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(id) as T }

//endregion

//region ----- visibility -----

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Hides with GONE rather than INVISIBLE, so a hidden view takes no space; for example, label
 * setVisible hasText.
 */
infix fun View.setVisible(visible: Boolean) = if (visible) visible() else gone()

//endregion

//region ----- text -----

@Suppress("DEPRECATION")
fun TextView.setTextStyle(@StyleRes styleRes: Int) {
    // setTextAppearance(Int) exists from API 23, and older versions need the form that takes a
    // Context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextAppearance(styleRes) else setTextAppearance(context, styleRes)
}

fun TextView.onTextChanged(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null CharSequence reaches the listener as an empty string. Only onTextChanged is
            // passed on, and nothing removes the watcher.
            listener(s?.toString() ?: "")
        }
    })
}

fun EditText.limitLength(maxLength: Int) {
    // Replaces the whole filter array, so any filter set before is dropped.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

//endregion

//region ----- keyboard -----

fun View.showSoftInput() {
    // Focus comes first so the keyboard has a view to type into. SHOW_IMPLICIT is only a request,
    // and the system may decline it.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Uses this view's window token, so any view in the window can close the keyboard.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

//endregion

/**
 * Every descendant of the group, depth first, from the last child to the first.
 */
fun ViewGroup.childrenRecursiveSequence(): Sequence<View> = (childCount - 1 downTo 0).asSequence().flatMap { index ->
    val child = getChildAt(index)
    // A group comes before its own children. For example, a child A followed by a group B that
    // holds C gives B, C, A.
    if (child is ViewGroup) sequenceOf(child) + child.childrenRecursiveSequence() else sequenceOf(child)
}

/**
 * Scales by the screen density; for example, 16 dp at density 2.0 is 32 px.
 */
fun Context.convertDpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
