/*
 * Shows a basket summary on a primary button, made of a prefix naming the product count followed
 * by a formatted cost. Each populate overload stores that prefix in buttonText and then passes
 * this view and an amount to NumberAnimation. The setCost overloads format an amount and append it
 * to the stored prefix. Until a populate call has set the prefix, setCost leaves the button text
 * unchanged.
 */
package com.norneno.presentation.feature.menu.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.domain.Basket
import com.norneno.domain.managers.SumManager
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.bind
import com.norneno.extension.isInteger
import com.norneno.extension.setVisible
import com.norneno.presentation.animation.NumberAnimation
import com.norneno.presentation.base.view.CostView
import com.norneno.presentation.base.view.PrimaryButtonView

class BasketButtonView @JvmOverloads constructor(context: Context,
                                                 attr: AttributeSet? = null,
                                                 @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attr, defStyleAttr), CostView {

    /**
     * Lazily bound inner button. The click listener and the cost tag are forwarded to it instead
     * of being set on this layout.
     */
    private val button: PrimaryButtonView by bind(R.id.custom_menu_basket_button)

    /**
     * Prefix placed before every cost. It is null until a populate call, and while it is null
     * setText does nothing.
     */
    private var buttonText: String? = null
    /**
     * Receives the new visibility on every populate(Basket, ...) call, even when sumManager is
     * null.
     */
    var visibleListener: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.custom_basket_menu_button, this)
    }

    @SuppressLint("SetTextI18n")
    private fun setText(value: String) {
        buttonText?.apply {
            button.text = "$buttonText$value"
        }
    }

    /**
     * Обновление данных о корзине
     */
    fun populate(basket: Basket, sumManager: SumManager?) {
        // For an empty basket the view is hidden and the listener gets false. Both steps run
        // before the null check, so visibility stays current even without a sumManager.
        setVisible(basket.isEmpty().not())
        visibleListener?.invoke(basket.isEmpty().not())

        if (sumManager == null) return
        val count = basket.getCount()
        val productCount = resources.getQuantityString(R.plurals.product_count, count, count)
        // The trailing space keeps the prefix apart from the cost that setText appends to it.
        buttonText = String.format(context.resources.getString(R.string.menu_in_basket), productCount) + " "
        val orderSum = sumManager.getTotalPriceOnlyFood(basket)
        NumberAnimation.animationNumber(this, orderSum)
    }

    fun populate(buttonText: String, cost: Double) {
        this.buttonText = "$buttonText "
        NumberAnimation.animationNumber(this, cost)
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    override fun setCostTag(tag: Any?) {
        button.tag = tag
    }

    override fun getCostTag(): Any? = button.tag

    override fun setCost(cost: Int) {
        super.setCost(cost)
        setText(CostFormatUtility.getInstance().getFormattingString(cost))
    }

    override fun setCost(cost: Double) {
        super.setCost(cost)
        // For example, 250.0 passes isInteger and goes through the Int overload, which also runs
        // super.setCost(Int). 250.5 is formatted as a Double.
        if (cost.isInteger()) {
            setCost(cost.toInt())
        } else {
            setText(CostFormatUtility.getInstance().getFormattingString(cost))
        }
    }
}
