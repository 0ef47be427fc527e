/*
 * Runs MenuFragment inside a launched MainActivity under Robolectric, against a StandInServer that
 * each test configures through its control calls before launching. Every test calls launch first,
 * which waits until the menu fragment has a view and the list has rows. The row helpers read the
 * RecyclerView by scrolling each position into sight and idling the main looper so its view holder
 * exists. Taps are performClick followed by an idle, so assertions see the list after the click
 * has been handled. Basket and favourites checks read MainActivity state and the server's stored
 * data as well as the views.
 */
package com.norneno.presentation.feature.menu

import android.app.Activity
import android.os.Looper.getMainLooper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.foods.Food
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.domain.utility.DomainUtils
import com.norneno.launchMain
import com.norneno.renameFood
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.storeLocation
import com.norneno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The menu section as the app opens on it, with a stored location, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    @get:Rule
    val server = StandInServer()

    /**
     * Set by launch, so reading it earlier throws UninitializedPropertyAccessException; a second
     * launch replaces it.
     */
    private lateinit var main: MainActivity

    /**
     * A getter, not a stored value, so after a second launch it finds the list in the new
     * activity.
     */
    private val recycler get() = main.findViewById<RecyclerView>(R.id.menu_recycler_view)!!

    /**
     * Runs before every test, so each launch starts with district 12 already stored.
     */
    @Before
    fun chooseGrunerlokka() = server.storeLocation(districtId = 12)

    //region helpers

    private fun launch() {
        main = launchMain()
        // Waits for rows as well as the view, because the fragment's view can exist before the
        // adapter has items; rows() itself scrolls and idles, so each poll also advances the
        // looper.
        waitFor { main.supportFragmentManager.findFragmentByTag(MenuFragment.TAG)?.view != null && rows().isNotEmpty() }
    }

    /**
     * Runs the tasks queued on the main looper, so posted click handling and list updates finish
     * before the next assertion.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * The row's view, scrolled into sight.
     */
    private fun row(position: Int): View {
        // A RecyclerView binds holders only for laid-out rows, so findViewHolderForAdapterPosition
        // gives null for a far row until it has been scrolled to and the idle has laid it out.
        recycler.scrollToPosition(position)
        idle()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The names the list shows, a category's or a food's, from top to bottom.
     */
    private fun rows(): List<String> = (0 until (recycler.adapter?.itemCount ?: 0)).map { position ->
        row(position).let { it.findViewById<TextView>(R.id.category_item_name) ?: it.findViewById(R.id.food_item_menu_name) }!!.text.toString()
    }

    /**
     * Fails with a message naming the entry when it is absent, instead of scrolling to position
     * -1; because rows() scrolls through every position first, finding one row costs a full pass.
     */
    private fun row(name: String): View = row(rows().indexOf(name).also { assertTrue("no $name", it >= 0) })

    private fun tap(name: String) {
        row(name).performClick()
        idle()
    }

    /**
     * Clicks a control inside a row, such as a counter or the favourite mark, rather than the row
     * itself.
     */
    private fun View.tapChild(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    //endregion

    @Test
    fun theMenuShowsTheSeedsCategoriesAndACategoryOpensToItsFoods() {
        launch()
        // Closed, the list shows only the top categories, in the seed's order.
        assertEquals(listOf("Popular", "Recommended", "Pizza", "Burgers", "Salads", "Drinks"), rows())
        // Tapping a category inserts its entries directly beneath it and leaves the others closed.
        tap("Pizza")
        assertEquals(listOf("Popular", "Recommended", "Pizza", "Pepperoni", "Vegetarian pizza", "Burgers", "Salads", "Drinks"), rows())
        // Vegetarian pizza is itself a category: tapping it inserts its two foods under it, inside
        // the open Pizza.
        tap("Vegetarian pizza")
        assertEquals(listOf("Pizza", "Pepperoni", "Vegetarian pizza", "Margherita", "Quattro formaggi", "Burgers"), rows().subList(2, 8))
        // Tapping the open top category again closes it together with everything under it.
        tap("Pizza")
        assertEquals(listOf("Popular", "Recommended", "Pizza", "Burgers", "Salads", "Drinks"), rows())
        // Recommended opens onto its foods, placed right after it.
        tap("Recommended")
        assertEquals(listOf("Margherita", "Classic burger"), rows().subList(2, 4))
    }

    @Test
    fun searchByTextAndByLabelShowsOnlyTheMatchingFoods() {
        launch()
        // The search button replaces the categories with a flat list of every food and no category
        // rows.
        main.findViewById<View>(R.id.menu_food_search)!!.performClick()
        idle()
        val search = main.findViewById<EditText>(R.id.search_edit)!!
        assertTrue(search.isShown)
        val all = listOf("Pepperoni", "Margherita", "Quattro formaggi", "Classic burger", "Chicken burger", "Caesar salad", "Greek salad",
                "Cola", "Mineral water")
        assertEquals(all, rows())

        // Matching ignores case, so upper-case BURGER finds both burgers.
        search.setText("BURGER")
        idle()
        assertEquals(listOf("Classic burger", "Chicken burger"), rows())
        // An empty query brings back every food, not an empty list.
        search.setText("")
        idle()
        assertEquals(all, rows())

        val labels = main.findViewById<RecyclerView>(R.id.menu_search_labels)!!
        // Chips are found through childCount and getChildAt, so only chips the label list has laid
        // out can be matched.
        val spicy = (0 until labels.childCount).map { labels.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.list_item_label_text)!!.text == "Spicy" }
        // The Spicy label narrows the list to the foods that carry it.
        spicy.tapChild(R.id.list_item_label_text)
        assertEquals(listOf("Pepperoni", "Chicken burger"), rows())
        // A second tap drops the label.
        labels.getChildAt(1).tapChild(R.id.list_item_label_text)
        assertEquals(all, rows())

        // Back closes the search instead of finishing the activity and returns to the closed
        // category list.
        main.onBackPressed()
        idle()
        assertFalse(search.isShown)
        assertFalse(main.isFinishing)
        assertEquals(listOf("Popular", "Recommended", "Pizza", "Burgers", "Salads", "Drinks"), rows())
    }

    @Test
    fun searchTakesTheFoodsOfAChangedSecondAnswer() {
        launch()
        // Changes the server's menu after the first launch has cached the earlier answer.
        server.renameFood("Cola", "Cola Zero")
        // The next start shows the cached answer, and the changed one comes while the menu is on screen.
        server.hold(true)
        launch()
        // Releasing the hold only after launch returns means launch's wait is met by the cached
        // menu, and the renamed one arrives afterwards.
        server.hold(false)
        // Waits on the activity's food cache rather than the list, since the search takes its
        // foods from that cache.
        waitFor { main.foodItemsCache.foodItems!!.foods.any { it.name == "Cola Zero" } }
        main.findViewById<View>(R.id.menu_food_search)!!.performClick()
        idle()
        main.findViewById<EditText>(R.id.search_edit)!!.setText("cola")
        idle()
        // Only the renamed drink matches, so the search used the updated foods and not those it
        // had when the screen opened.
        assertEquals(listOf("Cola Zero"), rows())
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeAFoodShowsItsLandscapeImage() {
        launch()
        tap("Pizza")
        // The request that Glide keeps on the image view, and the url it loads.
        val request = row("Pepperoni").findViewById<View>(R.id.food_item_menu_image)!!.tag
        // Reflection reads the request's private model field; getDeclaredField looks only at the
        // request's own class, so the field must be declared there and not in a superclass.
        val url = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
        assertEquals("${server.url}images/pepperoni-landscape.png", url)
    }

    @Test
    fun aChosenParameterPlusTwiceIsTwiceInTheBasketAndOnItsButton() {
        launch()
        tap("Salads")
        // Large is chosen among the parameter chips; children that are not TextViews are skipped
        // by the safe cast.
        val caesar = row("Caesar salad")
        (caesar.findViewById<View>(R.id.food_item_menu_parameter) as android.view.ViewGroup).let { parameters ->
            (0 until parameters.childCount).map { parameters.getChildAt(it) }.first { (it as? TextView)?.text == "Large" }.performClick()
        }
        idle()
        // The basket button adds one of the chosen parameter, and the plus then raises that same
        // line to two.
        caesar.tapChild(R.id.counterBasket)
        // The row is looked up again rather than reusing caesar, so the click reaches the view the
        // list shows after the first update.
        row("Caesar salad").tapChild(R.id.counterPlusHorizontal)

        // One basket line keyed by the chosen parameter id with count 2: the plus raised the count
        // instead of adding a second line.
        assertEquals(listOf(1011 to 2), main.basket.items.map { it.parameterId to it.count })
        assertEquals("2", row("Caesar salad").findViewById<TextView>(R.id.counterCountHorizontal)!!.text.toString())
        // Advances the clock a second, not just idling, so posts delayed within that time also run
        // before the button is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val button = main.findViewById<TextView>(R.id.custom_menu_basket_button)!!
        assertTrue(button.isShown)
        // The sum is formatted by the same CostFormatUtility the app uses, so the expected text
        // follows its currency format.
        assertEquals("Basket: 2 products ${CostFormatUtility.getInstance().getFormattingString(318)}", button.text.toString())
        button.performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is BasketFragment)
    }

    @Test
    fun aFoodWithModifiersOpensTheirScreenAndTheBasketButtonFollowsIt() {
        launch()
        tap("Pizza")
        // For a food with modifiers the basket button starts ModifiersActivity for a result
        // instead of adding to the basket.
        row("Pepperoni").tapChild(R.id.counterBasket)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(ModifiersActivity::class.java.name, request.intent.component!!.className)
        val food = request.intent.getParcelableExtra<Food>(ModifiersActivity.EXTRA_FOOD)!!
        assertEquals(102, food.id)

        // The modifiers screen puts the food in the basket and comes back.
        main.basket.addFoodItem(food.apply { parameterCount = 1 })
        // Returns RESULT_OK to main as the modifiers screen would, after which the basket button
        // must show the item put in above.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val button = main.findViewById<TextView>(R.id.custom_menu_basket_button)!!
        assertEquals("Basket: 1 product ${CostFormatUtility.getInstance().getFormattingString(149)}", button.text.toString())
    }

    @Test
    fun aMarkedFavouriteShowsInTheFavouritesAndReachesTheServer() {
        // The same id the app uses as the user's key, so the favourites seeded under it belong to
        // this install.
        val uuid = DomainUtils.createNewUUID(RuntimeEnvironment.getApplication())
        server.control("favorites", """{"$uuid": {"1": [101]}}""")
        launch()
        // Favorites appears as the first row only after the seeded list has loaded, so launch
        // alone is not enough.
        waitFor { rows().first() == "Favorites" }
        tap("Drinks")
        row("Cola").tapChild(R.id.food_item_favorite)
        assertTrue(row("Cola").findViewById<View>(R.id.food_item_favorite)!!.isSelected)
        tap("Favorites")
        // The new Favorites list holds the seeded food and the newly marked Cola, ahead of
        // Popular.
        assertEquals(listOf("Favorites", "Margherita", "Cola", "Popular"), rows().subList(0, 4))

        // The repository gathers changes for 15 s before it sends them.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Spaces are stripped before matching, since the server's JSON spacing is not fixed; the
        // marked food's id must appear after the seeded one.
        waitFor { server.control("favorites").replace(" ", "").contains("[101,108]") }
    }

    @Test
    fun aFavouriteIsMarkedWhenTheFavouritesFailedToLoad() {
        // Makes the server answer the favourites request with an error description.
        server.control("errors", """{"favorites": {"description": "NOT FIND BRANCH"}}""")
        launch()
        tap("Drinks")
        row("Cola").tapChild(R.id.food_item_favorite)
        // The mark still shows, so marking a favourite does not depend on the favourites having
        // loaded.
        assertTrue(row("Cola").findViewById<View>(R.id.food_item_favorite)!!.isSelected)
    }
}
