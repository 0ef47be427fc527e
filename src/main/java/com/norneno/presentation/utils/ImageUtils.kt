/*
 * Helpers for review photos. createImageFile gives each photo a new cache file, and
 * copyToImageFile fills one from a content uri; getFileProviderAuthority lets another app write
 * into such a file. checkRotation reads that file's EXIF tag to turn its decoded bitmap upright,
 * and compressBitmapToByteArray turns the result into JPEG bytes.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtils {

    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private const val QUALITY = 80

    /**
     * Turns the photo upright, as its EXIF orientation says.
     */
    fun checkRotation(bitmap: Bitmap, imageFile: File): Bitmap {
        // A missing tag reads as normal; normal, mirrored and any other orientation fall to else
        // and return the same bitmap, with no copy.
        val degrees = when (ExifInterface(imageFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        // Draws the whole bitmap rotated into a new one, filtered for smoothness; for 90 and 270
        // the sides swap, e.g. 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
    }

    fun compressBitmapToByteArray(bitmap: Bitmap): ByteArray =
            ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }.toByteArray()

    /**
     * The FileProvider (see the manifest) that lends the camera app a file of createImageFile.
     */
    fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"

    /**
     * A new file for a review's photo, in the app's cache; each has its own name, so that an
     * image loader's cache never shows an earlier photo.
     */
    fun createImageFile(context: Context): File =
            File(context.cacheDir, "photos").apply { mkdirs() }.let { File(it, "photo_${System.currentTimeMillis()}.jpg") }

    /**
     * Copies what the uri points to, such as a picked image, into a fresh cache file. !! fails
     * when the resolver gives no stream, and use closes both streams, even on failure.
     */
    fun copyToImageFile(context: Context, uri: Uri): File = createImageFile(context).also { file ->
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
