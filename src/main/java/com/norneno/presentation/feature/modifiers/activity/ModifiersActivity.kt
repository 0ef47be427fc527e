/*
 * Lets the user choose modifiers and a dish count for one food, shows the running total, and adds
 * the food to the injected Basket. ModifiersAdapter lays out the modifier groups and sends each
 * row's plus and minus taps back here through AbsModifierView.Listener. This class passes those
 * taps to ModifiersManager, which returns an error text when it refuses a choice. Every change
 * ends in updatePrice, which reads the modifier counts straight from the food's categories. A
 * confirmed add first runs ModifiersManager.checkModifiers on all categories.
 */
package com.norneno.presentation.feature.modifiers.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.ModifiersManager
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.feature.modifiers.adapter.ModifiersAdapter
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import javax.inject.Inject

/**
 * The modifiers of the food's chosen parameter, group by group, and how many of the dish; the
 * food goes into the basket with them once ModifiersManager accepts the choice, and the screen
 * answers RESULT_OK.
 */
class ModifiersActivity : NorneNoBaseActivity(), AbsModifierView.Listener {

    /**
     * Set through appComponent.inject in injectDI and read only in addToBasket.
     */
    @Inject
    lateinit var basket: Basket

    private val toolbar: Toolbar by bind(R.id.modifiers_toolbar)
    private val recyclerView: RecyclerView by bind(R.id.modifiers_recycler)
    private val counterView: CounterView by bind(R.id.modifiers_counter)
    private val priceView: CostTextView by bind(R.id.modifiers_price)
    private val addButton: View by bind(R.id.modifiers_add)

    private lateinit var food: Food
    /**
     * Lazy, so SettingsPref.activityField is read at the first tap or check, not when the activity
     * is constructed.
     */
    private val modifiersManager by lazy { ModifiersManager(SettingsPref.activityField) }

    /**
     * Read again on every access, so it always follows food.chosenParameter. A parameter with no
     * modifier categories gives an empty list: the adapter shows no rows and the price is the
     * parameter's cost alone.
     */
    private val categories: List<CategoryModifiers>
        get() = food.chosenParameter.categoryModifiers.orEmpty()

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifiers)
        // The screen works on its own copy of the food, so the menu's food keeps no choice.
        food = intent.getParcelableExtra(EXTRA_FOOD)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = food.name
        supportActionBar?.subtitle = food.chosenParameter.getFullDescription()

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter's change callback reprices the dish after every modifier choice it reports.
        recyclerView.adapter = ModifiersAdapter(categories, this) { updatePrice() }
        // The count starts at one, and minus never takes it below one, so the total always covers
        // at least one dish.
        counterView.count = 1
        counterView.listener = object : CounterView.Listener {
            override fun onPlusClicked() {
                counterView.count++
                updatePrice()
            }

            override fun onMinusClicked() {
                if (counterView.count > 1) counterView.count--
                updatePrice()
            }
        }
        addButton.setOnClickListener { addToBasket() }
        updatePrice()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onPlusClick(categoryModifiers: CategoryModifiers, modifier: Modifier, notifyListener: (() -> Unit)?) {
        // A non-null return is an error text, shown in a dialog; null means the choice was
        // accepted. The row's notifyListener goes to the manager with the tap.
        modifiersManager.addModifier(this, categoryModifiers, modifier, notifyListener)?.let { showError(it) }
    }

    override fun onMinusClick(modifier: Modifier, notifyListener: (() -> Unit)?) {
        // Removal returns nothing, so it never shows an error.
        modifiersManager.removeModifier(modifier, notifyListener)
    }

    /**
     * Count times the parameter's cost with the modifiers chosen for one dish.
     */
    private fun updatePrice() {
        // Sums count times cost over every modifier of every group; modifiers with a count of zero
        // add nothing.
        val modifiersCost = categories.flatMap { it.modifiers.orEmpty() }.sumByDouble { it.count * it.cost }
        // Example: a parameter cost of 200, one modifier with count 2 and cost 30, and another
        // with count 0 give a modifiersCost of 60; with the counter at 3 the price shown is 3 ×
        // 260 = 780.
        priceView.setCost(counterView.count * (food.chosenParameter.cost + modifiersCost))
    }

    private fun addToBasket() {
        // The check sees every group's current counts, so the rules are judged on the final
        // selection. Any error stops the add and keeps the screen open.
        val error = modifiersManager.checkModifiers(this, categories)
        if (error != null) {
            showError(error)
            return
        }
        // The count is written to the screen's copy of the food just before it enters the basket.
        food.parameterCount = counterView.count
        basket.addFoodItem(food)
        // RESULT_OK is set only after a successful add. Leaving by back or up sets no result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showError(message: String) {
        // The dialog's OK button only dismisses it.
        showDialog(message) { okButton { } }
    }

    companion object {
        const val EXTRA_FOOD = "EXTRA_FOOD"

        /**
         * The food with its chosen parameter, whose modifiers the screen offers.
         */
        fun getIntent(context: Context, food: Food): Intent = Intent(context, ModifiersActivity::class.java).putExtra(EXTRA_FOOD, food)
    }
}
