/*
 * A RecyclerView with no added behaviour; @JvmOverloads gives it the one-, two- and three-argument
 * constructors that code and layout inflation call.
 */
package com.norneno.uikit.recyclerlist

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class NorneNoRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr)
