/*
 * Base adapter for paged lists: header rows first, then the items, then one loading row while
 * showLoading is true. The scroll listener is attached only while the adapter is, and it holds the
 * setLoadMore callback. Pages come back through addItems, or through updateItems for a fresh
 * start. The listener's visibleThreshold doubles as the page size.
 */
package com.norneno.presentation.base.adapter.loading

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.norneno.presentation.base.view.LoadingItemView
import com.norneno.uikit.endlesslist.EndlessListModel
import com.norneno.uikit.endlesslist.LoadingStatusHolder

/**
 * View type id for the loading row; it must not equal any other view type used in the same
 * adapter.
 */
const val TYPE_LOADING = 100

/**
 * A list that asks for its next page when scrolled near the end, with a loading row after the
 * items while more may come.
 */
abstract class LoadingRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), EndlessListModel {

    val items: MutableList<T> = mutableListOf()

    private val scrollListener = LoadingScrollListener()
    private var showLoading = false

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Rows before the items, such as a form; positions given to the subclass count them.
     */
    open val headerCount = 0

    open fun getItemType(position: Int): Int = 0

    override fun getItemCount(): Int = headerCount + items.size + if (showLoading) 1 else 0

    /**
     * Positions given to getItemType and onBindItemViewHolder still count the headers. For
     * example, 1 header and 20 items put the loading row at 21 and the first item at 1.
     */
    override fun getItemViewType(position: Int): Int = if (position == headerCount + items.size) TYPE_LOADING else getItemType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_LOADING) LoadingStatusHolder(LoadingItemView(parent.context)) else onCreateItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingStatusHolder) holder.bind(this, null) else onBindItemViewHolder(holder, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun isLoadingInProgress(): Boolean = showLoading

    fun setLoadMore(listener: () -> Unit) {
        scrollListener.listener = listener
    }

    fun getVisibleThreshold(): Int = scrollListener.visibleThreshold

    fun setShowLoading(show: Boolean) {
        // Without this check, a repeated true would announce a second loading row that doesn't
        // exist.
        if (showLoading == show) return
        showLoading = show
        if (show) notifyItemInserted(headerCount + items.size) else notifyItemRemoved(headerCount + items.size)
    }

    /**
     * Replaces the items, e.g. after a refresh; a full page means more may come.
     */
    fun updateItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        // No insert or remove notice is needed here, since notifyDataSetChanged redraws every row.
        // With a threshold of 20, a refresh of 20 items keeps the loading row and a refresh of 5
        // drops it.
        showLoading = newItems.size >= getVisibleThreshold()
        scrollListener.update()
        notifyDataSetChanged()
    }

    /**
     * Appends the next page; one shorter than the threshold is the last.
     */
    fun addItems(newItems: List<T>?) {
        val added = newItems ?: emptyList()
        val start = items.size
        items.addAll(added)
        // The new rows go where the loading row was, pushing it to the new end. A null page counts
        // as empty.
        notifyItemRangeInserted(headerCount + start, added.size)
        // With a threshold of 20, a page of 20 keeps the loading row and a page of 7 removes it.
        setShowLoading(added.size >= getVisibleThreshold())
    }
}
