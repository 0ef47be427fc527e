/*
 * Fills a menu header with the delivery time, minimum sum, delivery cost and free-delivery
 * threshold, each inside its own group that populate shows or hides from the model. Once the
 * groups' visibility is set, the layout direction is chosen from the screen orientation and the
 * number of visible groups. That choice is made again on every configuration change. The gravity
 * and margin step only reaches child views after onFinishInflate has filled childGroups.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.content.res.Configuration
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.convertDpToPx
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.feature.menu.model.HeaderMenuModel

class HeaderMenuView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val timeDeliveryView: TextView by bind(R.id.header_menu_avg_time)
    private val minSumView: CostTextView by bind(R.id.header_menu_min_sum)
    private val deliveryCostView: CostTextView by bind(R.id.header_menu_delivery)
    private val freeDeliveryView: CostTextView by bind(R.id.header_menu_free_delivery)

    private val timeDeliveryGroup: LinearLayout by bind(R.id.header_menu_avg_time_group)
    private val minSumGroup: LinearLayout by bind(R.id.header_menu_min_sum_group)
    private val deliveryCostGroup: LinearLayout by bind(R.id.header_menu_delivery_group)
    private val freeDeliveryGroup: LinearLayout by bind(R.id.header_menu_free_dost_group)

    /**
     * Top margin in pixels used by the vertical layout. It is read once at construction.
     */
    private val headerMarginTop = resources.getDimensionPixelOffset(R.dimen.header_main_text_margin)

    /**
     * Inner containers of the four groups. Until onFinishInflate fills this list, the gravity and
     * margin loops do nothing.
     */
    private var childGroups: List<LinearLayout> = emptyList()
    /**
     * The same four groups as the fields, gathered so changeOrientation can count the visible
     * ones. Before inflation the list is empty, which counts as zero visible and so forces
     * horizontal.
     */
    private var groups: List<LinearLayout> = emptyList()

    override fun onFinishInflate() {
        super.onFinishInflate()
        childGroups = listOf(
            findViewById(R.id.header_menu_avg_time_group_child) as LinearLayout,
            findViewById(R.id.header_menu_min_sum_group_child) as LinearLayout,
            findViewById(R.id.header_menu_delivery_group_child) as LinearLayout,
            findViewById(R.id.header_menu_free_dost_group_child) as LinearLayout
        )
        groups = listOf(
            timeDeliveryGroup, minSumGroup, deliveryCostGroup, freeDeliveryGroup
        )
    }

    fun populate(model: HeaderMenuModel) {
        updateTimeDelivery(model)
        // The minimum sum group is not shown or hidden here, so its visibility stays whatever it
        // already was.
        minSumView.setCost(model.minSum)
        refreshDeliveryInfo(model)
        refreshFreeDelivery(model)
        // This runs last because changeOrientation counts visible groups, and the three calls
        // above have just set that visibility.
        changeOrientationConfig(context.resources.configuration.orientation)
    }

    private fun updateTimeDelivery(model: HeaderMenuModel) {
        timeDeliveryGroup.setVisible(model.isShowTimeDelivery)
        if (model.isShowTimeDelivery) {
            val hint = context.getString(R.string.header_menu_minute)
            // The minute count and the hint are filled into the header_menu_format string.
            timeDeliveryView.text = getFormatString(model.timeDelivery, hint)
        }
    }

    private fun refreshDeliveryInfo(model: HeaderMenuModel) {
        deliveryCostGroup.setVisible(model.isShowingDeliveryCost)
        if (model.isShowingDeliveryCost) {
            deliveryCostView.text = model.deliveryCost
        }
    }

    private fun refreshFreeDelivery(model: HeaderMenuModel) {
        freeDeliveryGroup.setVisible(model.isShowingMinFDeliveryCost)
        if (model.isShowingMinFDeliveryCost) {
            freeDeliveryView.setCost(model.minSumFreeDelivery)
        }
    }

    private fun getFormatString(value: Int, hint: String) =
        String.format(context.getString(R.string.header_menu_format), value, hint)

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration leads to the vertical layout.
        changeOrientationConfig(newConfig?.orientation)
    }

    private fun changeOrientationConfig(orientationConfig: Int?) {
        // Any orientation other than landscape, including portrait or undefined, asks for
        // vertical.
        if (orientationConfig == null || orientationConfig != Configuration.ORIENTATION_LANDSCAPE) {
            changeOrientation(LinearLayout.VERTICAL)
        } else {
            changeOrientation(LinearLayout.HORIZONTAL)
        }
    }

    private fun changeOrientation(orientation: Int) {
        val visibleGroupsSize = groups.filter { it.visibility != View.GONE }.size
        // For example, portrait with three visible groups stays vertical, while portrait with two
        // visible groups is forced horizontal. Landscape always ends up horizontal.
        val newOrientation = if (visibleGroupsSize <= 2) LinearLayout.HORIZONTAL else orientation

        when (newOrientation) {
            LinearLayout.HORIZONTAL -> {
                for (group in childGroups) {
                    // In horizontal mode, children align to the start and a negative top margin
                    // pulls them up by 2dp.
                    group.gravity = Gravity.START
                    (group.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = -context.convertDpToPx(2f).toInt()
                }
            }
            LinearLayout.VERTICAL -> {
                for (group in childGroups) {
                    // In vertical mode, children are centred and spaced from above by
                    // headerMarginTop.
                    group.gravity = Gravity.CENTER
                    (group.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = headerMarginTop
                }
            }
        }

        // Applied to all four groups, hidden ones included, so a group that becomes visible later
        // already has the right direction.
        timeDeliveryGroup.orientation = newOrientation
        minSumGroup.orientation = newOrientation
        deliveryCostGroup.orientation = newOrientation
        freeDeliveryGroup.orientation = newOrientation
    }

}
