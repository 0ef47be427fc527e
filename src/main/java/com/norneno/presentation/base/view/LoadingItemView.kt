/*
 * A list footer item that asks for another load only when none is running. populate caches the
 * model's loading flag, and the click handler installed by setListener checks that cached flag
 * when the click happens.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import com.norneno.uikit.endlesslist.EndlessListModel
import com.norneno.uikit.endlesslist.ILoadingStatusItemView
import com.norneno.uikit.endlesslist.LoadingStatusHolder

class LoadingItemView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ILoadingStatusItemView {

    private var isLoading: Boolean = false

    override fun populate(endlessListModel: EndlessListModel) {
        isLoading = endlessListModel.isLoadingInProgress()
    }

    override fun setListener(listener: LoadingStatusHolder.Listener?) {
        // Each call replaces the previous click listener, so only the latest listener receives
        // onLoadClick.
        setOnClickListener {
            if (!isLoading) listener?.onLoadClick()
        }
    }

    override fun getView(): LoadingItemView {
        return this
    }
}
