/*
 * Renders one feedback entry: its date, text, author name, positive or negative status styling, an
 * optional image and an optional answer block. populate stores the entry in a lateinit field and
 * then runs the update steps in order. The image click handler reads that same field, so populate
 * must run before any tap. Tapping a non-empty image opens it in a dialog.
 */
package com.norneno.presentation.feature.feedback.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.norneno.R
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.view.IconDateTextView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.norneno.presentation.feature.menu.dialog.FoodPictureDialog

class FeedBackItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val dateTextView: IconDateTextView by bind(R.id.item_feedback_date)
    private val textFeedBack: IconDateTextView by bind(R.id.item_feedback_text)
    private val answerText: IconDateTextView by bind(R.id.item_feedback_answer)
    private val statusTextView: IconDateTextView by bind(R.id.item_feedback_status)
    private val imageView: WebImageView by bind(R.id.item_feedback_image)
    private val answerView: View by bind(R.id.answer_view)
    private lateinit var feedBack: FeedBack

    override fun onFinishInflate() {
        super.onFinishInflate()

        imageView.setOnClickListener {
            // Without a URL the click does nothing; the dialog also needs a NorneNoBaseActivity
            // context for its fragment manager.
            if (feedBack.imageUrl.isNullOrEmpty().not()) {
                (context as? NorneNoBaseActivity)?.let {
                    // The URL was checked as non-empty just above, and the non-null assertion
                    // depends on that check.
                    FoodPictureDialog(it.supportFragmentManager, feedBack.imageUrl!!).show()
                }
            }
        }
    }

    fun populate(feedBack: FeedBack) {
        this.feedBack = feedBack
        dateTextView.date = feedBack.date
        textFeedBack.text = feedBack.text
        updateName()
        updateStatus()
        updateImage()
        updateAnswer()
    }

    private fun updateName() {
        // The author name goes into statusTextView, the same view that updateStatus then colors
        // and gives an icon. A null or empty name is replaced by the anonymous label.
        if (feedBack.name.isNullOrEmpty()) statusTextView.setText(R.string.feedback_anonymous_name)
        else statusTextView.text = feedBack.name
    }

    private fun updateStatus() {
        // Only POSITIVE and NEGATIVE are matched; for any other status the view keeps whatever
        // color and icon it already had.
        when (feedBack.status) {
            FeedBackType.POSITIVE -> {
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.pea_green))
                statusTextView.setIcon(R.drawable.ic_positive_feedback, true)
            }
            FeedBackType.NEGATIVE -> {
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.pinkish_red))
                statusTextView.setIcon(R.drawable.ic_negative_feedback, true)
            }
        }
    }

    private fun updateImage() {
        // The view is hidden when the URL is null or empty, so it cannot be tapped to reach the
        // dialog in that case.
        imageView.setVisible(!feedBack.imageUrl.isNullOrEmpty())
        if (!feedBack.imageUrl.isNullOrEmpty()) {
            imageView.setImageUrl(feedBack.imageUrl, false, centerCrop = true)
        }
    }

    private fun updateAnswer() {
        // The answer block is shown only when there is answer text; otherwise answerText keeps its
        // earlier content but stays hidden.
        answerView.setVisible(!feedBack.answer.isNullOrEmpty())
        if (!feedBack.answer.isNullOrEmpty()) {
            answerText.text = feedBack.answer
        }
    }

}
