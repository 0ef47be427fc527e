/*
 * Puts a review form in front of the loaded reviews. LoadingRecyclerAdapter is told of one header
 * row. Position 0 gets the form view, and later positions get review views, shifted back by that
 * header. The form's listeners are stored here and handed to the form each time it binds. The
 * bound form is kept so the fragment can hide it or change its picture.
 */
package com.norneno.presentation.feature.feedback.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.presentation.base.adapter.loading.LoadingRecyclerAdapter
import com.norneno.presentation.feature.feedback.view.FeedBackItemView
import com.norneno.presentation.feature.feedback.view.SendFeedbackItemView
import java.io.File

private const val TYPE_SEND = 1

/**
 * The review form as the first row, then the reviews.
 */
class FeedBackAdapter : LoadingRecyclerAdapter<FeedBack>() {

    private var imageClickListener: ((isDelete: Boolean) -> Unit)? = null
    private var sendListener: ((String, FeedBackType?, File?) -> Unit)? = null
    /**
     * Set while the adapter is attached and passed to the form on bind. It is cleared on detach so
     * the adapter does not keep the list.
     */
    private var recyclerView: RecyclerView? = null
    private var sendView: SendFeedbackItemView? = null

    override val headerCount = 1

    /**
     * Position 0 is the form; position 3 shows items[2].
     */
    override fun getItemType(position: Int): Int = if (position == 0) TYPE_SEND else 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_SEND) R.layout.list_item_send_feedback else R.layout.list_item_feedback
        // The layout's root is the custom item view itself, so binding chooses by the view's
        // class.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (view) {
            is SendFeedbackItemView -> view.init(imageClickListener, sendListener, recyclerView).also { sendView = view }
            is FeedBackItemView -> view.populate(items[position - headerCount])
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setSendImageClickListener(listener: (isDelete: Boolean) -> Unit) {
        imageClickListener = listener
    }

    fun setSendFeedBackListener(listener: (String, FeedBackType?, File?) -> Unit) {
        sendListener = listener
    }

    /**
     * Does nothing until the form has been bound once.
     */
    fun hideSendFeedbackView() {
        sendView?.hideView()
    }

    fun updateSendFeedbackImage(imageFile: File?) {
        // A null file clears the form's picture.
        sendView?.updateImage(imageFile)
    }
}
