/*
 * Shows a basket's food subtotal, delivery cost, discount and grand total, plus a pickup switch
 * that changes which of those apply. populate must run first, because it fills the lateinit fields
 * that the switch's click handler reads, so a click before populate would throw. On each populate
 * or click, refreshFields recomputes total, delivery and discount for the current isChecked value,
 * and the listener then receives that same value.
 */
package com.norneno.presentation.feature.basket.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.norneno.R
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.settings.isEnabled
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.SumManager
import com.norneno.extension.bind
import com.norneno.extension.isZero
import com.norneno.extension.setVisible
import com.norneno.presentation.animation.NumberAnimation
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.color.ColorSwitchCompat

class BasketFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val discountGroup: View by bind(R.id.footer_basket_discount_group)
    private val deliveryGroup: View by bind(R.id.footer_basket_delivery_group)
    private val pickupGroup: View by bind(R.id.footer_basket_pickup_group)
    private val dostTextView: CostTextView by bind(R.id.footer_basket_dost)
    private val sumTextView: CostTextView by bind(R.id.footer_basket_sum)
    private val totalTextView: CostTextView by bind(R.id.footer_basket_total)
    private val discountTextView: CostTextView by bind(R.id.footer_basket_discount)
    private val pickupSwitch: ColorSwitchCompat by bind(R.id.footer_basket_pickup_switch)
    /**
     * Set only by populate; the click handler and every refresh method read these.
     */
    private lateinit var basket: Basket
    private lateinit var deliveryManager: DeliveryManager
    private lateinit var discountManager: DiscountManager
    private lateinit var sumManager: SumManager

    private lateinit var listener: (isPickup: Boolean) -> Unit

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Fields are refreshed before the listener fires, so the caller sees a footer that already
        // matches the new state.
        pickupSwitch.setOnClickListener {
            refreshFields()
            listener(pickupSwitch.isChecked)
        }
    }

    fun populate(basket: Basket, regionalSettings: RegionalSettings, deliveryManager: DeliveryManager, sumManager: SumManager, listener: (isPickup: Boolean) -> Unit) {
        this.deliveryManager = deliveryManager
        // Unlike the other managers, which are passed in, a new DiscountManager is built from the
        // given regional settings on each populate call.
        discountManager = DiscountManager(regionalSettings)
        this.sumManager = sumManager
        this.basket = basket
        this.listener = listener

        // Pickup-only mode: the switch is forced on and locked
        if (SettingsPref.pickupMode == PickupMode.PICKUP) {
            pickupSwitch.isChecked = true
            pickupSwitch.isEnabled = false
        }
        // The food-only subtotal does not depend on pickup, so it is set here once and not in
        // refreshFields.
        NumberAnimation.animationNumber(sumTextView, sumManager.getTotalPriceOnlyFood(basket))
        refreshPickupField(regionalSettings)
        refreshFields()
        // Reports the starting state, which is true whenever pickup-only mode forced the switch
        // on.
        listener(pickupSwitch.isChecked)
    }

    private fun refreshFields() {
        refreshTotalField()
        refreshDeliveryField()
        refreshDiscountField()
    }

    private fun refreshTotalField() {
        val isPickup = pickupSwitch.isChecked
        val priceWithDeliveryAndDiscount = sumManager.getTotalPriceWithDeliveryAndDiscount(basket, isPickup)
        NumberAnimation.animationNumber(totalTextView, priceWithDeliveryAndDiscount)
    }

    private fun refreshPickupField(regionalSettings: RegionalSettings) {
        pickupGroup.setVisible(regionalSettings.pickupSettings.isEnabled())
    }

    private fun refreshDiscountField() {
        val discount = discountManager.getDiscount(basket, sumManager, pickupSwitch.isChecked)
        // The group shows for any non-zero discount, but the number is animated only when the
        // discount is positive.
        discountGroup.setVisible(discount != 0.0)
        if (discount > 0) {
            NumberAnimation.animationNumber(discountTextView, discount)
        }
    }

    private fun refreshDeliveryField() {
        // Hidden when DeliveryManager reports free delivery or when pickup is on; with
        // isNotFreeDelivery true and the switch off, the field stays and is priced below.
        val hideField = !deliveryManager.isNotFreeDelivery || pickupSwitch.isChecked
        deliveryGroup.setVisible(!hideField)
        if (hideField) return
        val cost = sumManager.getDeliveryPrice(basket, pickupSwitch.isChecked)
        // A price of zero for this basket shows the free label instead of a number.
        if (cost.isZero()) {
            dostTextView.setText(R.string.general_free)
        } else {
            dostTextView.setCost(cost)
        }
    }

}
