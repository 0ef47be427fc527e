/*
 * Runs the reviews screen. It gives FeedBackView an adapter, the page loaders, the photo action
 * and the send action, then loads the first page if the view asks for it. Loads go through
 * norneNoController with a command and an ErrorLoadCallback, whose success and error both hand a
 * result or null back to the view. A photo comes from the camera, written to cameraFile through a
 * FileProvider Uri, or from the gallery as a copy. Either way it reaches the form through
 * updateSendFeedbackImage. Sending picks the plain command or the image command by whether a photo
 * is attached.
 */
package com.norneno.presentation.feature.feedback.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.data.ws.response.SendFeedBackResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetFeedBacksCommand
import com.norneno.domain.command.SendFeedBackCommand
import com.norneno.domain.command.SendFeedbackWithImageCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.utility.DomainUtils
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.customButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import com.norneno.presentation.feature.feedback.view.FeedBackView
import com.norneno.presentation.utils.ImageUtils
import com.norneno.presentation.utils.SnackBarManagers
import com.norneno.uikit.snakbar.ExtendedSnackBar
import java.io.File

/**
 * Request codes for this fragment's own startActivityForResult calls. Any other code goes to the
 * superclass.
 */
private const val REQUEST_CAMERA = 1
private const val REQUEST_GALLERY = 2

/**
 * The reviews page by page, with the form for a new one, optionally with a photo, as the first row.
 */
class FeedBackListFragment : BaseMainFragment() {

    /**
     * Valid only while the view exists. The layout's root must implement FeedBackView.
     */
    private val feedBackView get() = view as FeedBackView

    /**
     * Where the camera app writes the photo being taken.
     */
    private var cameraFile: File? = null

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_reviews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedBackView.run {
            // The adapter first: the form's listeners go to it.
            initListAdapter(FeedBackAdapter())
            initFirstItemListener { threshold, showProgress -> loadFeedBacks(threshold, null, showProgress) }
            initMoreItemsListener { threshold, lastItemId -> loadFeedBacks(threshold, lastItemId, false) }
            // The form's image button: delete clears the picture; otherwise a photo source is
            // chosen.
            initImageLoadListener { isDelete -> if (isDelete) updateSendFeedbackImage(null) else choosePhoto() }
            initSendFeedBackListener(::sendFeedBack)
            // Loads only when the view says it needs its first page. true asks for progress to be
            // shown.
            if (isNeedLoadFirstItem()) updateItems(true)
        }
    }

    //region ----- Reviews -----

    /**
     * Without lastId the first page, which replaces the list; otherwise the page after that review.
     */
    private fun loadFeedBacks(threshold: Int, lastId: String?, showProgress: Boolean) {
        // activity!! requires the fragment to be attached when the view asks for a page.
        val callback = ErrorLoadCallback<FeedBackResponse>(activity!!)
        if (showProgress) callback.progress = feedBackView
        // The branch follows lastId. A refresh (null) goes to updateFirstItem, and a page after a
        // given review goes to updateMoreItemsListener.
        callback.onSuccess = { if (lastId == null) feedBackView.updateFirstItem(it) else feedBackView.updateMoreItemsListener(it) }
        // Stops the pull-to-refresh spinner, or the loading row at the end.
        callback.onError = { if (lastId == null) feedBackView.updateFirstItem(null) else feedBackView.updateMoreItemsListener(null) }
        norneNoController.execute(GetFeedBacksCommand(context!!, threshold, lastId), callback)
    }

    private fun sendFeedBack(text: String, type: FeedBackType?, image: File?) {
        when {
            // Checked in this order, so a missing rating is reported before empty text. Text made
            // only of spaces counts as empty.
            type == null -> showMessage(R.string.feedback_choose_rating)
            text.isBlank() -> showMessage(R.string.feedback_enter_text)
            else -> {
                // The text is sent trimmed. With a photo, the image command also carries the file.
                val command = if (image == null) SendFeedBackCommand(context!!, text.trim(), type)
                else SendFeedbackWithImageCommand(context!!, text.trim(), type, image)
                val callback = ErrorLoadCallback<SendFeedBackResponse>(activity!!)
                callback.progress = feedBackView
                callback.onSuccess = {
                    if (it.isSuccess) {
                        feedBackView.hideSendFeedbackView()
                        showMessage(R.string.feedback_thanks)
                        feedBackView.updateItems(true)
                    }
                }
                norneNoController.execute(command, callback)
            }
        }
    }

    private fun showMessage(@StringRes messageRes: Int) {
        // Needs the fragment's view, so it works only while the view exists.
        SnackBarManagers.show(ExtendedSnackBar(view!!, getString(messageRes), Snackbar.LENGTH_LONG).snackBar)
    }

    //endregion

    //region ----- Photo -----

    private fun choosePhoto() {
        // Without a camera the gallery opens directly, with no dialog.
        if (!DomainUtils.isHaveCamera()) return pickPhoto()
        context!!.showDialog(R.string.feedback_photo_source) {
            customButton(R.string.feedback_photo_camera) { takePhoto() }
            customButton(R.string.feedback_photo_gallery) { pickPhoto() }
        }
    }

    private fun takePhoto() {
        // The file is created and remembered first, because the capture result carries no path
        // when EXTRA_OUTPUT is given.
        val file = ImageUtils.createImageFile(context!!)
        cameraFile = file
        // The camera app gets a content Uri from this app's FileProvider, plus write permission,
        // rather than a raw file path.
        val uri = FileProvider.getUriForFile(context!!, ImageUtils.getFileProviderAuthority(context!!), file)
        startForPhoto(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
    }

    private fun pickPhoto() {
        startForPhoto(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
    }

    private fun startForPhoto(intent: Intent, requestCode: Int) {
        try {
            // With no app to handle the intent the start throws, and a message is shown instead.
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.feedback_photo_error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                // A camera result with no pending file is ignored. This happens when the fragment
                // was recreated, because cameraFile is not kept in saved state.
                val file = cameraFile ?: return
                cameraFile = null
                // A cancelled capture deletes the file that was made for it.
                if (resultCode == Activity.RESULT_OK) feedBackView.updateSendFeedbackImage(file) else file.delete()
            }
            // The picture is copied, because the gallery's Uri may be read only for a while.
            REQUEST_GALLERY -> if (resultCode == Activity.RESULT_OK) {
                // If the result carries no Uri, nothing changes.
                data?.data?.let { feedBackView.updateSendFeedbackImage(ImageUtils.copyToImageFile(context!!, it)) }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //endregion

    companion object {
        const val TAG = "FeedBackListFragment"

        fun newInstance() = FeedBackListFragment()
    }
}
