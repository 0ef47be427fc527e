/*
 * A feedback form card that sits in a recycler view row and switches between a collapsed write
 * prompt and an expanded form with text, a positive or negative choice and an optional photo. init
 * must be called to supply the photo and send callbacks and the hosting recycler view. Until then
 * clicks reach no callback, and without a recycler view the prompt never expands. The attached
 * photo is held in imageFile, which updateImage sets, the photo click and send actions read, and
 * hideView clears along with the text and the expanded state.
 */
package com.norneno.presentation.feature.feedback.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.extension.bind
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.gone
import com.norneno.extension.hideKeyboard
import com.norneno.extension.visible
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import java.io.File

class SendFeedbackItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {
    private var imageClickListener: ((isDelete: Boolean) -> Unit)? = null
    private var sendListener: ((String, FeedBackType?, File?) -> Unit)? = null
    private var attachedRecyclerView: RecyclerView? = null
    private var imageFile: File? = null

    private val writeFeedback: View by bind(R.id.item_send_feedback_write)
    private val feedbackContainer: View by bind(R.id.item_send_feedback_container)
    private val imageView: WebImageView by bind(R.id.item_send_feedback_image)
    private val feedbackText: TextView by bind(R.id.item_send_feedback_text)
    private val positiveButton: RadioButton by bind(R.id.item_send_feedback_positive)
    private val negativeButton: RadioButton by bind(R.id.item_send_feedback_negative)

    private val closeSend: View by bind(R.id.item_send_feedback_close)
    private val sendButton: View by bind(R.id.item_send_feedback_send)

    private val addPhotoDrawable: Drawable? by lazy { context.getDrawableAccentColor(R.drawable.ic_add_photo) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView.setDefaultImage(addPhotoDrawable)
        writeFeedback.setOnClickListener { showFeedbackContainer(true) }
        // Passes true when a photo is already attached, signalling that the click should remove it
        // rather than pick one.
        imageView.setOnClickListener { imageClickListener?.invoke(imageFile != null) }

        sendButton.setOnClickListener {
            it.hideKeyboard()
            val feedback = feedbackText.text.toString()
            val typeFeedBack = getTypeFeedBack()
            // The text is sent as entered, possibly empty, and the type is null when neither
            // choice is checked.
            sendListener?.invoke(feedback, typeFeedBack, imageFile)
        }
        closeSend.setOnClickListener {
            it.hideKeyboard()
            showFeedbackContainer(false)
        }
    }

    fun init(imageBackClickListener: ((isDelete: Boolean) -> Unit)?,
             sendListener: ((String, FeedBackType?, File?) -> Unit)?,
             recyclerView: RecyclerView?) {
        this.imageClickListener = imageBackClickListener
        this.sendListener = sendListener
        this.attachedRecyclerView = recyclerView
    }

    /**
     * Leaves the radio buttons as they were; only the text, photo and expanded state are reset.
     */
    fun hideView() {
        imageView.setDefaultImage(addPhotoDrawable)
        feedbackText.text = ""
        imageFile = null
        feedbackContainer.gone()
        writeFeedback.visible()
    }

    override fun onDetachedFromWindow() {
        // Hides the keyboard before detaching so that it does not stay open once the card leaves
        // the window.
        hideKeyboard()
        super.onDetachedFromWindow()
    }

    fun updateImage(imageFile: File?) {
        this.imageFile = imageFile
        // A null file restores the accent-tinted add-photo placeholder.
        if (imageFile == null) {
            imageView.setDefaultImage(addPhotoDrawable)
        } else {
            imageView.setImageUrl(imageFile.absolutePath, scaleType = ImageView.ScaleType.CENTER_CROP)
        }
    }

    private fun getTypeFeedBack() = when {
        positiveButton.isChecked -> FeedBackType.POSITIVE
        negativeButton.isChecked -> FeedBackType.NEGATIVE
        else -> null
    }

    private fun showFeedbackContainer(show: Boolean) {
        // The whole toggle is skipped when no recycler view was given, not only the animation.
        attachedRecyclerView?.let {
            val expand = ChangeBounds().apply {
                duration = 225L
            }
            if (show) {
                writeFeedback.gone()
                feedbackContainer.visible()

            } else if (!show) {
                feedbackContainer.gone()
                writeFeedback.visible()

            }
            // Animates bound changes of the recycler view's children over 225 ms, so rows below
            // the card slide rather than jump.
            TransitionManager.beginDelayedTransition(it, expand)
        }
    }
}
