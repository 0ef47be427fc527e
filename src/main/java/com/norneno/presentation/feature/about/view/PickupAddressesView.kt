/*
 * One address row in an about card: populate shows the address and makes the row pass its title,
 * address and coordinates to addressListener on tap, and hideDivider lets the enclosing card
 * remove the separator under its last row.
 */
package com.norneno.presentation.feature.about.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible

class PickupAddressesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DividerView {

    private val addressesView by bind<TextView>(R.id.about_address_text)
    private val arrowRight by bind<View>(R.id.about_address_arrow)
    private val dividerView by bind<View>(R.id.about_divider)
    var addressListener: ((String, String, Float, Float) -> Unit)? = null

    fun populate(title: String, address: String, latitude: Float?, longitude: Float?) {
        addressesView.text = address
        // The arrow hint appears only when both coordinates are known, matching the rows that
        // react to a tap.
        arrowRight.setVisible(latitude != null && longitude != null)
        setOnClickListener {
            // Missing coordinates make the tap a no-op, and these early returns also smart-cast
            // both values to non-null Float.
            latitude ?: return@setOnClickListener
            longitude ?: return@setOnClickListener
            addressListener?.invoke(title, address, latitude, longitude)
        }
    }

    override fun hideDivider() {
        dividerView.gone()
    }
}
