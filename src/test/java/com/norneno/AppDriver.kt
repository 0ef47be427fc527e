/*
 * The helpers come in layers. StandInServer extensions seed and change its data through control.
 * launchMain and the drawer helpers drive MainActivity under Robolectric, and the view helpers
 * walk the view tree to find, read and tap texts. Each step that posts work runs the main looper,
 * so its effects are there before the test reads the screen. Lookups fail loudly through !!,
 * single or first, so a missing view or item stops the test where it happened rather than later.
 */
package com.norneno

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.norneno.data.dto.locations.Country
import com.norneno.data.pref.LocationPref
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.main.adapter.LeftMenuAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// What the app's tests do as a user would: store a location, start the main screen, open its
// sections from the drawer, read and tap what shows.

/**
 * Stores the seed's city and district (by default Oslo, Sentrum) as the location choice does.
 */
fun StandInServer.storeLocation(cityId: Int = 10, districtId: Int = 11) {
    // single() fails unless the seeded locations hold exactly one country.
    val country = fromJson<Array<Country>>(control("locations")).single()
    LocationPref.country = country
    // first throws NoSuchElementException when no city has the id, so a wrong id fails the test at
    // once.
    LocationPref.city = country.cityList!!.first { it.id == cityId }
    // Must come after the city line: the district is looked up in the city just stored.
    LocationPref.district = LocationPref.city!!.districts!!.first { it.id == districtId }
}

/**
 * Renames a food of the menu on the stand-in, so that the next answer differs from a cached one.
 */
fun StandInServer.renameFood(name: String, newName: String) {
    // Reads the whole menu, renames only the first item with the name in the JSON tree and posts
    // the tree back; first fails when no item has the name.
    val menu = JsonParser().parse(control("menu")).asJsonObject
    menu["items"].asJsonArray.map { it.asJsonObject }.first { it["name"].asString == name }.addProperty("name", newName)
    control("menu", menu.toString())
}

/**
 * The launcher's intent for this package, launchMain's default; !! fails if the manifest declares
 * no launcher activity.
 */
fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

/**
 * The main screen as the intent (by default the launcher's) starts it, once its drawer holds the
 * menu's sections, unless it is not to wait.
 */
fun launchMain(intent: Intent = launcherIntent(), waitForMenu: Boolean = true): MainActivity {
    // setup takes the activity through create, start, resume and visible, so its views are
    // attached before anything is read.
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // Waits for more than one row in the drawer's list; waitFor's default gives up after ten
    // seconds.
    if (waitForMenu) waitFor { main.findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!.adapter!!.itemCount > 1 }
    return main
}

/**
 * Opens the drawer and gives its sections.
 */
fun MainActivity.openDrawer(): LeftMenuAdapter {
    findViewById<DrawerLayout>(R.id.main_activity_view)!!.openDrawer(GravityCompat.START)
    // Runs the drawer's opening on the main looper, so its rows are laid out before the adapter is
    // read.
    shadowOf(getMainLooper()).idle()
    return findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!.adapter as LeftMenuAdapter
}

/**
 * Opens the drawer, scrolls it to the section's row and taps it.
 */
fun MainActivity.openSection(title: String) {
    val sections = openDrawer()
    // Scrolling makes the RecyclerView bind the row, so its text view exists for tap to find;
    // first throws when no section has the title.
    findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!.scrollToPosition((0 until sections.itemCount).first { sections.getItem(it).title == title })
    shadowOf(getMainLooper()).idle()
    // tap searches the whole window, so the first view reading the title in tree order is the one
    // tapped.
    tap(title)
}

/**
 * The view and every view below it, each parent before its children.
 */
fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

/**
 * The first text view here or below, shown or not, that reads the text.
 */
fun View.findText(text: String): TextView? = views().firstOrNull { it is TextView && it.text.toString() == text } as TextView?

fun Activity.findText(text: String): TextView? = window.decorView.findText(text)

/**
 * The texts shown here or below, from top to bottom.
 */
fun View.texts(): List<String> = views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()

/**
 * Reads from the decor view, so the toolbar title and an open drawer's rows count as well.
 */
fun Activity.texts(): List<String> = window.decorView.texts()

/**
 * Taps as a user would, on the nearest clickable view that holds this one, and runs the main
 * looper, its clock moved on by settle.
 */
fun View.tap(settle: Duration = Duration.ZERO) {
    var view: View? = this
    // Climbs parents until one is clickable, e.g. a row's label passes the tap to its row; the
    // climb ends at the root, whose parent is not a View.
    while (view != null && !view.isClickable) view = view.parent as? View
    // !! fails when nothing up to the root is clickable.
    view!!.performClick()
    // Duration.ZERO still runs whatever is due now; a longer settle also runs work posted with
    // delays inside it.
    shadowOf(getMainLooper()).idleFor(settle)
}

/**
 * Throws AssertionError naming the text, so a missing label shows up as a test failure with its
 * text.
 */
fun Activity.tap(text: String, settle: Duration = Duration.ZERO) = (findText(text) ?: throw AssertionError("no \"$text\" on screen")).tap(settle)

/**
 * The latest dialog Robolectric has seen, shown or dismissed; the cast fails when there is none or
 * it is not an AlertDialog.
 */
fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * !! fails when the dialog has no message view.
 */
fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()
