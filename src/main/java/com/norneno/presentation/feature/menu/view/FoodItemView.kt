/*
 * Displays one Food as a row of a menu list: name, description, labels, a parameter picker, price,
 * image, a basket counter and a favorite toggle. populate stores the Food and listener, then
 * refreshes each sub-view in turn. Counter, parameter, modifier and favorite clicks go to
 * Listener, whose add and delete calls return whether the favorite icon should flip. Margins
 * inside a RecyclerView depend on position and margin type, and are cached so an unchanged bind
 * skips them. The container's orientation follows the device orientation on attach and on
 * configuration change, which swaps the image size and the landscape or portrait image URL.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.analytics.eventprovider.FoodItemEvents
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.setVisible
import com.norneno.presentation.animation.NumberAnimation
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.ParameterView
import com.norneno.presentation.base.view.RecyclerViewItemDecorator
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.adapter.LabelMenuAdapter
import com.norneno.presentation.feature.menu.dialog.FoodPictureDialog
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class FoodItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Children are found by id through bind, so they can only be used once the layout has been
     * inflated into this view, from onFinishInflate onward.
     */
    private val container by bind<LinearLayout>(R.id.food_item_menu_container)
    private val imageContainer by bind<RelativeLayout>(R.id.food_item_menu_image_container)
    private val nameTextView by bind<TextView>(R.id.food_item_menu_name)
    private val descriptionTextView by bind<TextView>(R.id.food_item_menu_description)
    private val labelRecycler by bind<RecyclerView>(R.id.food_item_menu_label_container)
    private val parameterView by bind<ParameterView>(R.id.food_item_menu_parameter)
    private val priceTextView by bind<CostTextView>(R.id.food_item_menu_price)
    private val imageView by bind<WebImageView>(R.id.food_item_menu_image)
    private val counterView by bind<CounterView>(R.id.food_item_counter)
    private val favorite by bind<ImageView>(R.id.food_item_favorite)

    /**
     * Created on the first bind that has labels, then reused by later binds.
     */
    private var labelMenuAdapter: LabelMenuAdapter? = null
    /**
     * Set by populate and read by each click handler at click time, so clicks before a listener is
     * set do nothing.
     */
    var listener: Listener? = null

    private var paddingWeight = 0
    /**
     * These hold the values from the last margin computation; being null at first, they make the
     * first bind always compute margins.
     */
    private var previousPositionType: PositionType? = null
    private var previousMarginType: MarginType? = null
    private var previousLastRecyclerElement = false

    /**
     * Pixel sizes are read once at construction and reused on every bind.
     */
    private var labelSpacing: Int = resources.getDimensionPixelSize(R.dimen.padding_little)
    private var leftRightSpacing = context.resources.getDimensionPixelSize(R.dimen.padding_small)
    private var fullSpacingWithShadow = resources.getDimensionPixelSize(R.dimen.menu_item_spacing)
    private var halfSpacingWithShadow = resources.getDimensionPixelSize(R.dimen.menu_item_spacing_half)
    /**
     * populate assigns this before calling updateMargins, which reads it.
     */
    private var isLastRecyclerElement = false

    /**
     * Not stored: this reads the container's current orientation, so it reports the new value as
     * soon as applyOrientation changes the container.
     */
    private val previousOrientation: Int
        get() = container.orientation

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The dimension lookup is skipped in the layout editor preview.
        if (!isInEditMode) {
            paddingWeight = resources.getDimensionPixelSize(R.dimen.weight_text_padding)
        }
        imageView.setOnClickListener {
            // The full image opens only when a portrait URL exists and the view's context is a
            // NorneNoBaseActivity.
            child?.image?.portrait?.let { portrait ->
                (context as? NorneNoBaseActivity)?.let { activity ->
                    FoodItemEvents.showFullFoodImage()
                    FoodPictureDialog(activity.supportFragmentManager, portrait).show()
                }
            }
        }

        // Counter clicks pass the Food bound at that moment, which is null before the first
        // populate.
        counterView.listener = object : CounterView.Listener {
            override fun onPlusClicked() {
                listener?.onPlusClick(child)
            }

            override fun onMinusClicked() {
                listener?.onMinusClick(child)
            }
        }

        // A selected heart asks the listener to delete the favorite, and an unselected one asks it
        // to add.
        favorite.setOnClickListener { v ->
            child?.let { food ->
                val isAdded: Boolean? = if (v.isSelected) {
                    listener?.deleteFavorite(food.id)
                } else {
                    listener?.addFavorite(food.id)
                }
                // A null result (no listener) or false leaves the icon unchanged; only true flips
                // the selection and redraws, so a refused add or delete keeps the current state.
                isAdded?.let {
                    if (isAdded) {
                        v.isSelected = !v.isSelected
                        changeFavoriteIcon()
                    }
                }
            }
        }
    }

    /**
     * The Food from the last populate; each update method reads it, and it stays null until the
     * first bind.
     */
    private var child: Food? = null

    /**
     * The order matters: selection is set before the icon is chosen, isLastRecyclerElement before
     * updateMargins, and updateParameterField runs without the update flag so its listeners are
     * registered on every bind.
     */
    fun populate(child: Food, listener: Listener, positionType: PositionType, marginType: MarginType, isLastRecyclerElement: Boolean, isFavorite: Boolean) {
        this.child = child
        this.listener = listener
        this.isLastRecyclerElement = isLastRecyclerElement
        this.descriptionTextView.text = child.description
        this.nameTextView.text = child.name
        favorite.isSelected = isFavorite
        this.changeFavoriteIcon()
        updateMargins(positionType, marginType)
        updateCounterField()
        updateParameterField()
        updatePrice()
        updateLabelField()
        updateImage()
    }

    /**
     * Both icons are lazy, so each drawable is built the first time it is shown.
     */
    private fun changeFavoriteIcon() {
        if (favorite.isSelected) {
            favorite.setImageDrawable(iconFavoriteSelected)
        } else if (!favorite.isSelected) {
            favorite.setImageDrawable(iconFavoriteUnselected)
        }
    }

    private fun updateMargins(positionType: PositionType, marginType: MarginType) {
        // Margins are recomputed only when the position type, margin type or last-element flag
        // differs from the last bind.
        if (positionType != previousPositionType || marginType != previousMarginType || isLastRecyclerElement != previousLastRecyclerElement) {

            // Margins are only applied when the view sits in a RecyclerView, yet the cached values
            // below still update. For example, FIRST with LARGE gives a full top and a half
            // bottom; ALONE with NORMAL takes the NORMAL branch (half and half); any combination
            // that no branch matches leaves both at 0.
            val layoutParams = layoutParams
            if (layoutParams is RecyclerView.LayoutParams) {
                var topMargin = 0
                var bottomMargin = 0
                if (positionType == PositionType.ALONE && marginType == MarginType.LARGE) {
                    topMargin = fullSpacingWithShadow
                    bottomMargin = fullSpacingWithShadow
                } else if (positionType == PositionType.ALONE && marginType == MarginType.NONE) {
                    topMargin = 0
                    bottomMargin = 0
                } else if (marginType == MarginType.NORMAL) {
                    topMargin = halfSpacingWithShadow
                    bottomMargin = halfSpacingWithShadow
                } else if (marginType == MarginType.LARGE && positionType == PositionType.FIRST) {
                    topMargin = fullSpacingWithShadow
                    bottomMargin = halfSpacingWithShadow
                } else if (marginType == MarginType.LARGE && positionType == PositionType.LAST) {
                    topMargin = halfSpacingWithShadow
                    bottomMargin = fullSpacingWithShadow
                } else if (marginType == MarginType.NONE && positionType == PositionType.FIRST) {
                    topMargin = 0
                    bottomMargin = halfSpacingWithShadow
                } else if (marginType == MarginType.NONE && positionType == PositionType.LAST) {
                    topMargin = halfSpacingWithShadow
                    bottomMargin = 0
                }
                // On the last element the bottom margin is always half spacing, whatever the table
                // chose; e.g. LAST with LARGE ends with half, not full.
                layoutParams.setMargins(leftRightSpacing, topMargin, leftRightSpacing, if (isLastRecyclerElement) halfSpacingWithShadow else bottomMargin)
            }
            previousPositionType = positionType
            previousMarginType = marginType
            previousLastRecyclerElement = isLastRecyclerElement
        }
    }

    /**
     * With update true the view is only refilled and the listeners are not set again;
     * applyOrientation calls it this way.
     */
    private fun updateParameterField(update: Boolean = false) {
        val hasModifier = child != null && child?.isHaveModifier ?: false
        parameterView.populate(child?.parameters, child?.chosenParameter, hasModifier)
        if (update) return
        // The chosen parameter is stored as its index; if parameters is null the index becomes 0,
        // and a parameter missing from the list gives indexOf's -1.
        parameterView.listener = { parameter: FoodParameter ->
            child?.chosenParameterPosition = child?.parameters?.indexOf(parameter) ?: 0
            choseParameters()
        }
        parameterView.modifierListener = {
            listener?.onClickShowingModifiers(child)
        }
    }

    /**
     * Runs after a parameter pick, so the counter and the animated price reflect the new choice.
     */
    private fun choseParameters() {
        FoodItemEvents.changeFoodParameters()
        updateCounterField()
        updatePrice(true)
    }

    /**
     * The basket button shows when nothing is in the basket or the food has modifiers. E.g. count
     * 2 without modifiers hides the button and the counter shows 2; a count of 0 does not
     * overwrite the counter's number.
     */
    private fun updateCounterField() {
        val hasModifier = child != null && child?.isHaveModifier ?: false
        val count = child?.parameterCount ?: 0
        counterView.showBasketButton(count == 0 || hasModifier)
        if (count > 0)
            counterView.count = count
    }

    /**
     * Animation is used only after a parameter change; a missing chosen parameter or cost shows
     * 0.0.
     */
    private fun updatePrice(animate: Boolean = false) {
        if (animate) {
            NumberAnimation.animationNumber(
                    priceTextView,
                    child?.chosenParameter?.cost ?: 0.0
            )
        } else {
            priceTextView.setCost(child?.chosenParameter?.cost ?: 0.0)
        }
    }

    /**
     * The recycler is visible only when there is a Food with at least one label.
     */
    private fun updateLabelField() {
        labelRecycler.setVisible(child != null && !child?.labels.isNullOrEmpty())
        if (child != null && child?.labels?.isNotEmpty() ?: false) {
            // Adapter, layout manager and decoration are set up once; adding the decoration on
            // each bind would stack the spacing.
            if (null == labelMenuAdapter) {
                labelMenuAdapter = LabelMenuAdapter().also {
                    labelRecycler.adapter = it
                    labelRecycler.layoutManager = FlowLayoutManager().apply { isAutoMeasureEnabled = true }
                    labelRecycler.addItemDecoration(RecyclerViewItemDecorator(labelSpacing, 0, 0, labelSpacing))
                }
            }
            labelMenuAdapter?.updateLabels(child?.labels)
        }
    }

    private fun updateImage() {
        // The image variant follows the container's current orientation; applyOrientation loads
        // it again after a switch.
        val uri = if (previousOrientation == LinearLayout.HORIZONTAL)
            child?.image?.landscape
        else
            child?.image?.portrait
        imageView.setImageUrl(uri, false, scaleType = ImageView.ScaleType.CENTER_CROP)
    }

    /**
     * Orientation is checked on every attach, because a row can be attached after the device was
     * rotated.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyOrientation(container.resources.configuration.orientation)

    }

    /**
     * A null configuration is ignored. Landscape maps to HORIZONTAL with a square image, and
     * anything else maps to VERTICAL with a full-width, fixed-height image. The call returns early
     * when the container already matches, unless forceApply is set.
     */
    private fun applyOrientation(orientationConfig: Int?, forceApply: Boolean = false) {
        if (orientationConfig == null) return
        val newOrientation = if (orientationConfig == Configuration.ORIENTATION_LANDSCAPE) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        if (previousOrientation == newOrientation && forceApply.not()) return
        // Each apply block also sets the container orientation, so previousOrientation already
        // reads the new value when updateImage picks the URL below.
        val layoutParams = if (newOrientation != LinearLayout.HORIZONTAL) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelOffset(R.dimen.food_item_image_height_vertical))
                    .apply { container.orientation = LinearLayout.VERTICAL }
        } else {
            val imageSize = context.resources.getDimensionPixelOffset(R.dimen.food_item_image_height_width_horizontal)
            LinearLayout.LayoutParams(imageSize, imageSize)
                    .apply { container.orientation = LinearLayout.HORIZONTAL }
        }
        imageContainer.layoutParams = layoutParams
        // The parameter view is refilled for the new layout without re-registering its listeners.
        updateParameterField(true)
        updateImage()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null newConfig reaches applyOrientation as null and is ignored there.
        applyOrientation(newConfig?.orientation)
    }

    /**
     * The selected heart's path fill is tinted with the accent color; the unselected heart's
     * stroke gets the same color.
     */
    private val iconFavoriteSelected by lazy {
        VectorMasterDrawable(context, R.drawable.ic_favorite_selected).apply {
            val favoriteSelectedPath = getPathModelByName("path_favorite_selected")
            favoriteSelectedPath?.fillColor = context.getAccentColor()
        }
    }
    private val iconFavoriteUnselected by lazy {
        VectorMasterDrawable(context, R.drawable.ic_favorite_unselected).apply {
            val favoriteUnselectedPath = getPathModelByName("path_favorite_unselected")
            favoriteUnselectedPath?.strokeColor = context.getAccentColor()
        }
    }

    /**
     * Callbacks get the bound Food, which can be null. addFavorite and deleteFavorite return true
     * when the favorite icon should flip.
     */
    interface Listener {
        fun onPlusClick(data: Food?)
        fun onMinusClick(data: Food?)
        fun onClickShowingModifiers(data: Food?)
        fun deleteFavorite(id: Int): Boolean
        fun addFavorite(id: Int): Boolean
    }
}
