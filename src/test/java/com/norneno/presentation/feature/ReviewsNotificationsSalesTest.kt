/*
 * Drives MainActivity under Robolectric through the Reviews, Notifications and Sales sections. It
 * checks both what the screens show and what the StandInServer holds afterwards, read through its
 * control calls. Lists load in pages of 20, and scrolling to the end makes the next page load.
 * Waits on the network go through waitFor, while UI work moves on by idling the main looper. The
 * review tests cover the form's checks, the camera and gallery photo paths, and the names under
 * which the uploads are stored.
 */
package com.norneno.presentation.feature

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.google.gson.JsonParser
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.findText
import com.norneno.launchMain
import com.norneno.openSection
import com.norneno.presentation.base.view.IconDateTextView
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.notification.adapter.NotificationAdapter
import com.norneno.presentation.feature.notification.view.NotificationItemView
import com.norneno.storeLocation
import com.norneno.tap
import com.norneno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The reviews, notifications and sales sections, opened from the drawer against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsNotificationsSalesTest {

    @get:Rule
    val server = StandInServer()

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    //region helpers

    /**
     * Starts in Oslo, Sentrum (branch 1), and opens the section from the drawer.
     */
    private fun open(section: String): MainActivity {
        server.storeLocation()
        return launchMain().apply { openSection(section) }
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /**
     * Scrolls as a user does to the list's end, which asks for the next page.
     */
    private fun RecyclerView.scrollToEnd() {
        // itemCount − 1 is the last row. The scroll is animated, so a second of looper time lets
        // it land and ask for the next page.
        smoothScrollToPosition(adapter!!.itemCount - 1)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The reviews the server has stored; their number shows what was really sent.
     */
    private fun reviews() = JsonParser().parse(server.control("reviews")).asJsonArray.map { it.asJsonObject }

    private fun MainActivity.openReviewForm() {
        // Scrolls back to the top and lets layout settle before looking for the write button by
        // its text.
        list(R.id.list_feedback).scrollToPosition(0)
        shadowOf(getMainLooper()).idle()
        tap(getString(R.string.feedback_write))
    }

    private fun MainActivity.sendReview(text: String, positive: Boolean?) {
        findViewById<EditText>(R.id.item_send_feedback_text)!!.setText(text)
        // null leaves both rating buttons unchecked, which the missing-rating case needs.
        positive?.let { findViewById<RadioButton>(if (it) R.id.item_send_feedback_positive else R.id.item_send_feedback_negative)!!.isChecked = true }
        tap(getString(R.string.feedback_send))
    }

    /**
     * Taps the form's photo, picks the source in the dialog and answers the screen it starts.
     */
    private fun MainActivity.choosePhoto(button: Int, answer: (Intent) -> Intent) {
        findViewById<View>(R.id.item_send_feedback_image)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(getMainLooper()).idle()
        // Takes the intent the form started and returns RESULT_OK with answer's intent, as the
        // chosen app would.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, answer(request.intent))
        // Lets the form handle the result before the test goes on.
        shadowOf(getMainLooper()).idle()
    }

    //endregion

    @Test
    fun reviewsShowPageByPageAndAReviewNeedsARating() {
        val main = open("Reviews")
        val list = main.list(R.id.list_feedback)
        val adapter = list.adapter as FeedBackAdapter
        waitFor { adapter.items.isNotEmpty() }
        // Newest first, a page of 20, then the rest.
        assertEquals((25 downTo 6).map { it.toString() }, adapter.items.map { it.id })
        assertTrue(main.window.decorView.findText("Best Margherita in town.") != null)
        // Scrolling to the end loads the remaining 5, down to id 1.
        list.scrollToEnd()
        waitFor { adapter.items.size == 25 }
        assertEquals("1", adapter.items.last().id)

        // Keeps the server's count so the refused sends can be shown to add nothing.
        val sent = reviews().size
        main.openReviewForm()
        // With no rating chosen, the form shows the choose-rating text instead of sending.
        main.sendReview("Lovely pizza", positive = null)
        assertTrue(main.window.decorView.findText(main.getString(R.string.feedback_choose_rating)) != null)
        // A blank text is refused even with a rating, and the enter-text message shows.
        main.sendReview(" ", positive = true)
        assertTrue(main.window.decorView.findText(main.getString(R.string.feedback_enter_text)) != null)
        assertEquals(sent, reviews().size)

        main.sendReview("Lovely pizza", positive = true)
        // The new review reaches the top of the list once the send succeeds.
        waitFor { adapter.items.firstOrNull()?.text == "Lovely pizza" }
        assertEquals(sent + 1, reviews().size)
        assertTrue(main.window.decorView.findText(main.getString(R.string.feedback_thanks)) != null)
        // The form has closed and is empty again.
        assertEquals(View.GONE, main.findViewById<View>(R.id.item_send_feedback_container)!!.visibility)
        assertEquals("", main.findViewById<EditText>(R.id.item_send_feedback_text)!!.text.toString())
    }

    @Test
    fun aReviewWithAPhotoFromTheCameraOrTheGallerySendsTheImage() {
        // Declares a camera so the form offers it as a photo source.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val main = open("Reviews")
        waitFor { (main.list(R.id.list_feedback).adapter as FeedBackAdapter).items.isNotEmpty() }
        // One real JPEG serves as both the camera's output and the gallery's picture.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

        // The camera app writes the photo where the app's FileProvider points it.
        main.openReviewForm()
        main.choosePhoto(Dialog.BUTTON_POSITIVE) { request ->
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
            val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            assertEquals("com.norneno.fileprovider", output.authority)
            // The file the Uri names (photo_paths.xml); a provider's stream needs java.io opened to Robolectric.
            File(app.cacheDir, "photos/" + output.lastPathSegment).writeBytes(jpeg)
            // The camera answers with an empty intent; the photo is read from the file named in
            // EXTRA_OUTPUT.
            Intent()
        }
        main.sendReview("From the camera", positive = false)
        waitFor { reviews().any { it["text"].asString == "From the camera" } }

        // The gallery's picture is copied before it is sent.
        val picture = Uri.parse("content://media/external/images/media/7")
        // The content resolver serves the JPEG for this Uri, as a gallery's provider would.
        shadowOf(app.contentResolver).registerInputStream(picture, jpeg.inputStream())
        main.openReviewForm()
        main.choosePhoto(Dialog.BUTTON_NEGATIVE) { request ->
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            Intent().setData(picture)
        }
        main.sendReview("From the gallery", positive = true)
        waitFor { reviews().any { it["text"].asString == "From the gallery" } }

        val images = listOf("From the camera", "From the gallery").map { text -> reviews().first { it["text"].asString == text }["image"].asString }
        // The uploads are named by their order of arrival, 1 for the camera and 2 for the gallery.
        assertEquals(listOf("upload-1.jpg", "upload-2.jpg"), images.map { it.substringAfterLast("/") })
        // The first upload is served back under images/ with content in it.
        assertTrue(URL(server.url + "images/upload-1.jpg").readBytes().isNotEmpty())
    }

    @Test
    fun notificationsShowNewestFirstWithTheirDatesAndPage() {
        val main = open("Notifications")
        val list = main.list(R.id.list_items)
        val adapter = list.adapter as NotificationAdapter
        waitFor { adapter.items.isNotEmpty() }
        // Notifications are also newest first, in a page of 20.
        assertEquals((25 downTo 6).map { it.toString() }, adapter.items.map { it.id })
        val newest = JsonParser().parse(server.control("notifications")).asJsonArray.map { it.asJsonObject }.first { it["id"].asString == "25" }
        // The stored date has a day part and a time part, split at the space.
        val (day, time) = newest["date"].asString.split(" ")
        // Walks up from the message text to its NotificationItemView, so the date checked belongs
        // to the same row.
        val row = generateSequence<View>(main.window.decorView.findText(newest["message"].asString)) { it.parent as? View }.first { it is NotificationItemView }
        val date = row.findViewById<IconDateTextView>(R.id.item_notification_date)!!.text!!
        // The row's date starts with the day of the month with no leading zero, and ends with the
        // time's hours and minutes.
        assertTrue(date, date.startsWith(day.substringAfterLast("-").toInt().toString() + " ") && date.endsWith(", " + time.take(5)))

        list.scrollToEnd()
        waitFor { adapter.items.size == 25 }
        assertEquals("1", adapter.items.last().id)
    }

    @Test
    fun aNotificationAddedBetweenTwoVisitsShows() {
        val main = open("Notifications")
        waitFor { (main.list(R.id.list_items).adapter as NotificationAdapter).items.isNotEmpty() }
        val notifications = JsonParser().parse(server.control("notifications")).asJsonArray
        // Id 29 is higher than any stored id, so it should come first.
        notifications.add(JsonParser().parse("""{"id": "29", "branch_id": 1, "hours_ago": 0, "message": "Open late tonight."}"""))
        server.control("notifications", notifications.toString())
        // Leaving the section and opening it again must load the list anew rather than show the
        // earlier one.
        main.openSection("Menu")
        main.openSection("Notifications")
        waitFor { (main.list(R.id.list_items).adapter as NotificationAdapter).items.firstOrNull()?.id == "29" }
    }

    @Test
    fun salesShowAndATapOpensTheDescription() {
        val main = open("Sales")
        waitFor { main.window.decorView.findText("Pizza Tuesday") != null }
        assertEquals(3, main.list(R.id.list_items).adapter!!.itemCount)
        val description = main.window.decorView.findText("Every Tuesday the second pizza is half price.")!!
        // Descriptions start collapsed, at height 0.
        assertEquals(0, description.height)
        main.tap("Pizza Tuesday")
        // Expanding is animated; a second of looper time lets it finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The expanded height is read from layoutParams.
        assertTrue(description.layoutParams.height > 0)
        main.tap("Pizza Tuesday")
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A second tap collapses the description back to 0.
        assertEquals(0, description.layoutParams.height)
    }
}
