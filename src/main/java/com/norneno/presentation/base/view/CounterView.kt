/*
 * Plus/minus quantity counter whose layout is chosen from the LinearLayout orientation at
 * construction: the matching horizontal or vertical group is shown, and its plus, minus and count
 * views are bound once. Clicks never change count themselves; they only notify the Listener, and
 * the label changes only when count is assigned. showBasketButton can swap the horizontal counter
 * row for a basket button.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.PorterDuff
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.extension.getAccentColor
import com.norneno.extension.gone
import com.norneno.extension.invisible
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.view.color.ColorImageView
import com.norneno.presentation.base.view.color.ColorTextView

class CounterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val plusView: ImageView
    private val minusView: ImageView
    private val countView: TextView

    var listener: Listener? = null

    /**
     * Setting this only redraws the label; the value isn't clamped, and the 99 cap below applies
     * only to plus clicks.
     */
    var count = 0
        set(value) {
            field = value
            countView.text = value.toString()
        }

    private var showBasketButton = false

    init {
        LinearLayout.inflate(context, R.layout.custom_counter_layout, this)

        // orientation comes from the XML attributes given to the constructor, so the group chosen
        // here and the bound views stay fixed even if orientation changes later.
        findViewById<RelativeLayout>(R.id.counterGroupHorizontal).setVisible(orientation == LinearLayout.HORIZONTAL)
        findViewById<LinearLayout>(R.id.counterGroupVertical).setVisible(orientation == LinearLayout.VERTICAL)

        if (orientation == LinearLayout.HORIZONTAL) {
            plusView = findViewById<ColorImageView>(R.id.counterPlusHorizontal)!!
            minusView = findViewById<ColorImageView>(R.id.counterMinusHorizontal)!!
            countView = findViewById<ColorTextView>(R.id.counterCountHorizontal)!!
        } else {
            plusView = findViewById<ColorImageView>(R.id.counterPlusVertical)!!
            minusView = findViewById<ColorImageView>(R.id.counterMinusVertical)!!
            countView = findViewById<ColorTextView>(R.id.counterCountVertical)!!
        }

        plusView.setColorFilter(context.getAccentColor(), PorterDuff.Mode.MULTIPLY)
        minusView.setColorFilter(context.getAccentColor(), PorterDuff.Mode.MULTIPLY)

        plusView.setOnClickListener {
            // Plus is ignored once count reaches 99; minus has no bound here, so the listener
            // decides what happens at zero.
            if (count < 99) listener?.onPlusClicked()
        }

        minusView.setOnClickListener {
            listener?.onMinusClicked()
        }
    }

    fun showBasketButton(show: Boolean = true) {
        showBasketButton = show
        // In vertical orientation, or when show is false, the counter row is shown and the basket
        // hidden; a basket click is reported as onPlusClicked without the 99 check.
        if (orientation == LinearLayout.HORIZONTAL && showBasketButton) {
            findViewById<LinearLayout>(R.id.counterGroupHorizontalLinear).invisible()
            findViewById<TextView>(R.id.counterBasket).visible()
            findViewById<TextView>(R.id.counterBasket)!!.setOnClickListener { listener?.onPlusClicked() }
        } else {
            findViewById<LinearLayout>(R.id.counterGroupHorizontalLinear).visible()
            findViewById<TextView>(R.id.counterBasket).gone()
        }
    }

    interface Listener {
        fun onPlusClicked()

        fun onMinusClicked()
    }

}
