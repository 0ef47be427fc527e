/*
 * Lays out a food item's parameters as a horizontal row: one plain label, a row of evenly weighted
 * selectable slots, or a single entry that opens ChooseFoodParametersDialog. populate stores the
 * list, the chosen parameter and the modifier flag, sets the slot budget, then initViews picks a
 * layout. isForceList measures each description against the slot width, using the width from
 * calculateViewWidth. Selections, whether tapped, made in the dialog or made through
 * selectParameter with fireClick set, go to listener; the modifier button calls modifierListener.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.setTextStyle
import com.norneno.presentation.feature.menu.dialog.ChooseFoodParametersDialog

class ParameterView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Gap between neighbouring slots; it is also subtracted twice from the screen width and sets
     * the size of every spacer view.
     */
    private val marginParameters = resources.getDimensionPixelOffset(R.dimen.spacing_normal)
    private val parameterViewHeight = resources.getDimensionPixelSize(R.dimen.parameter_height)
    private val parameterPaddingStartEnd = resources.getDimensionPixelSize(R.dimen.parameter_view_padding_start_end)
    private val parameters = mutableListOf<FoodParameter>()
    private var chosenParameter: FoodParameter? = null
    private val layoutInflater = LayoutInflater.from(context)
    private var viewWidth = 0
    /**
     * How many parameters fit as slots; populate overwrites the initial 3 before every layout
     * pass.
     */
    private var currentCount = 3
    private var isHaveModifier = false
    var listener: ((FoodParameter) -> Unit)? = null
    var modifierListener: (() -> Unit)? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        calculateViewWidth(resources.configuration.orientation)
    }

    /**
     * Estimates the row width from the full display width rather than the measured view width.
     * Example: width 1080, spacing_full 16 and spacing_normal 8 give 1080 − 32 − 16 = 1032; in
     * landscape the food image width is subtracted as well.
     */
    private fun calculateViewWidth(orientation: Int) {
        val metrics = DisplayMetrics()
        with(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
            this.defaultDisplay.getMetrics(metrics)
        }
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_full)
        viewWidth = metrics.widthPixels - padding * 2 - marginParameters * 2
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth -= resources.getDimensionPixelOffset(R.dimen.food_item_image_height_width_horizontal)
        }
    }

    fun populate(
        parameters: List<FoodParameter>?,
        chosenParameter: FoodParameter?,
        isHaveModifier: Boolean = false
    ) {

        // Portrait allows 3 slots and landscape 4, and without a modifier one more (portrait 4),
        // because no slot is kept for the modifier button.
        currentCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 3
            Configuration.ORIENTATION_LANDSCAPE -> 4
            else -> 0
        }
        this.isHaveModifier = isHaveModifier
        if (!isHaveModifier) currentCount++

        this.parameters.clear()
        parameters?.let { this.parameters.addAll(it) }
        this.chosenParameter = chosenParameter
        initViews()
    }

    private fun initViews() {
        // With an empty list the method returns before removeAllViews, so the views from the
        // previous populate stay.
        if (parameters.isEmpty()) {
            return
        }
        removeAllViews()
        val parametersSize = parameters.size
        val isForceList = isForceList()
        when {
            parametersSize == 1 && !isHaveModifier -> addAloneParameterView(parameters[0])
            parametersSize <= currentCount && isHaveModifier && !isForceList -> {
                // Inclusive range: creates currentCount + 1 children. Indexes past the list become
                // empty weighted placeholders, and the last index (i == currentCount) is always
                // past the list here, so it becomes the modifier button.
                for (i in 0..currentCount) {
                    addParameterView(
                        parameter = if (i < parametersSize) parameters[i] else null,
                        isHaveModifier = i == currentCount,
                        selected = chosenParameter == if (i < parametersSize) parameters[i] else null,
                        applyWeight = isHaveModifier
                    )
                }
            }
            parametersSize <= currentCount && !isHaveModifier && !isForceList -> {
                // The last item is passed isHaveModifier = true only so that addParameterView adds
                // no trailing spacer; because the parameter is non-null, it still becomes a normal
                // parameter slot.
                parameters.forEachIndexed { index, parameterItem ->
                    addParameterView(
                        parameter = parameterItem,
                        isHaveModifier = index == parametersSize - 1,
                        selected = chosenParameter == parameterItem,
                        applyWeight = true
                    )
                }
            }
            (parametersSize > currentCount || isForceList) && !isHaveModifier -> {
                addListParameterView()
            }
            // Reached only when there are too many parameters or the list is forced: the dialog
            // entry, a spacer, then an unweighted modifier button.
            isHaveModifier -> {
                addListParameterView()
                addSpaceView()
                addParameterView(isHaveModifier = true)
            }
        }
    }

    // Falls back to the list when a description does not fit into its slot.
    private fun isForceList(): Boolean {
        var parametersSize = parameters.size
        calculateViewWidth(resources.configuration.orientation)
        // When there are more parameters than slots, the list layout is used anyway, so no
        // measuring is done.
        if (viewWidth == 0 || parametersSize > currentCount) return false
        if (parametersSize <= 1) return false

        val paint =
            Paint().apply { textSize = context.resources.getDimensionPixelSize(R.dimen.font_size_14).toFloat() }
        if (isHaveModifier) {
            // With a modifier, the row holds currentCount + 1 equal slots, so the width is divided
            // by that count.
            parametersSize = currentCount + 1
        }
        // Example: viewWidth 1000, margin 20, 4 slots, padding 10: (1000 − 60) / 4 = 235 with
        // integer division, minus 20 gives 215 px per text.
        val viewItemSize = (viewWidth - marginParameters * (parametersSize - 1)) / parametersSize - parameterPaddingStartEnd * 2

        parameters.forEach {
            if (paint.measureText(it.description) > viewItemSize) {
                return true
            }
        }
        return false
    }

    /**
     * Only views made by addParameterView carry a parameterId tag, so this does nothing for the
     * single-label and list layouts. It sets isSelected but does not change the text style.
     */
    fun selectParameter(parameter: FoodParameter, fireClick: Boolean = false) {
        findViewWithTag<View>(parameter.parameterId)?.let {
            unselectViews()
            it.isSelected = true
            if (fireClick) {
                listener?.invoke(parameter)
            }
        }
    }

    private fun addAloneParameterView(parameter: FoodParameter) {
        (layoutInflater.inflate(R.layout.custom_parameter_text_one, this, false) as TextView).apply {
            text = parameter.getFullDescription()
            addView(this)
        }
    }

    private fun addListParameterView() {
        // With no chosen parameter, no list entry is added at all.
        chosenParameter ?: return
        layoutInflater.inflate(R.layout.custom_parameter_text_list, this, false).apply {
            val textView = findViewById<TextView>(R.id.custom_parameter_text_list)
            textView.text = chosenParameter?.getFullDescription()
            setOnClickListener {
                textView.setTextStyle(R.style.ParameterSelectedTextStyle)
                ChooseFoodParametersDialog(context, this@ParameterView.parameters).apply {
                    // The dialog reports an index into the shared parameters list. The entry text
                    // and the listener are updated, but chosenParameter is not.
                    setListener { position ->
                        textView.text = this@ParameterView.parameters[position].getFullDescription()
                        this@ParameterView.listener?.invoke(this@ParameterView.parameters[position])
                    }
                    show()
                }
            }
            addView(this)
        }
    }

    private fun addParameterView(
        parameter: FoodParameter? = null,
        isHaveModifier: Boolean = false,
        selected: Boolean = false,
        applyWeight: Boolean = false
    ) {
        // Three cases: no parameter and no modifier gives an empty weighted filler, no parameter
        // with a modifier gives the modifier button, otherwise a parameter slot.
        if (parameter == null && !isHaveModifier) {
            val view = View(context)
            view.layoutParams = LayoutParams(0, parameterViewHeight, 1f)
            addView(view)
        } else if (parameter == null && isHaveModifier) {
            (layoutInflater.inflate(R.layout.custom_parameter_modifier_text, this, false) as TextView).apply {
                background = context.getDrawableAccentColor(R.drawable.bg_modifier)
                // This tag lets unselectViews leave the modifier button's text style alone.
                tag = "modifier_view"
                if (applyWeight) {
                    applyWeight(this)
                }
                setText(R.string.food_options)
                setOnClickListener {
                    modifierListener?.invoke()
                }
                addView(this)
            }
        } else if (parameter != null) {
            (layoutInflater.inflate(R.layout.custom_parameter_text, this, false) as TextView).apply {
                if (applyWeight) {
                    applyWeight(this)
                }
                tag = parameter.parameterId
                if (chosenParameter == parameter) {
                    setTextStyle(R.style.ParameterSelectedTextStyle)
                } else {
                    setTextStyle(R.style.ParameterUnselectedTextStyle)
                }
                text = parameter.getFullDescription()
                isSelected = selected
                setOnClickListener {
                    // Clears every sibling first, so only one slot shows as selected.
                    unselectViews()
                    it.isSelected = true
                    this.setTextStyle(R.style.ParameterSelectedTextStyle)
                    listener?.invoke(parameter)
                }
                addView(this)
            }
        }
        // A spacer follows every view except the modifier button and the item flagged as last.
        if (!isHaveModifier) {
            addSpaceView()
        }
    }

    /**
     * Replaces the inflated layout params with zero-width, weight-1 params of fixed height,
     * copying the inflated margins so that they are kept.
     */
    private fun applyWeight(textView: TextView) {
        val params = LayoutParams(0, parameterViewHeight, 1f)
        if (textView.layoutParams is MarginLayoutParams) {
            val marginParams = textView.layoutParams as MarginLayoutParams
            params.marginStart = marginParams.marginStart
            params.marginEnd = marginParams.marginEnd
            params.topMargin = marginParams.topMargin
            params.bottomMargin = marginParams.bottomMargin
        }
        textView.layoutParams = params
    }

    private fun addSpaceView() {
        val view = View(context)
        view.layoutParams = LayoutParams(marginParameters, marginParameters)
        addView(view)
    }

    private fun unselectViews() {
        // The inclusive bound also asks for index childCount; getChildAt returns null there, so
        // the let skips it. Spacers and fillers are also cleared.
        for (index in 0..childCount) {
            getChildAt(index)?.let {
                if (it is TextView) {
                    if (it.tag != "modifier_view") {
                        it.setTextStyle(R.style.ParameterUnselectedTextStyle)
                    }
                }
                it.isSelected = false
            }
        }
    }
}
