/*
 * Uploads a feedback message with one image attached. The file is decoded to a bitmap, passed to
 * ImageUtils.checkRotation and compressed to bytes. The bytes are then sent as a multipart part
 * with the branch id, text and lowercased type through the main-url service. The network call
 * blocks inside execute.
 */
package com.norneno.domain.command

import android.content.Context
import android.graphics.BitmapFactory

import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.SendFeedBackResponse
import com.norneno.presentation.utils.ImageUtils

import java.io.File
import java.io.IOException
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

private const val IMAGE_TYPE = "image/*"

class SendFeedbackWithImageCommand(
        context: Context,
        private val text: String,
        private val status: FeedBackType,
        private val imageFile: File
) : AbsCommand<SendFeedBackResponse>(SendFeedBackResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendFeedBackResponse {
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        val newBitmap = ImageUtils.checkRotation(bitmap, imageFile)
        val resultBytes = ImageUtils.compressBitmapToByteArray(newBitmap)
        val requestFile = RequestBody.create(MediaType.parse(IMAGE_TYPE), resultBytes)
        // The form field is named "image" and keeps the original file name.
        val body = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
        // Locale.US keeps the lowercased enum name independent of the device locale.
        val type = status.name.toLowerCase(Locale.US)
        val id = branchId

        return createServiceForMainUrl().sendFeedBackWithImage(id, text, type, body).execute().body()!!
    }
}
