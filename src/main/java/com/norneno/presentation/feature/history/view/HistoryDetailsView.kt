/*
 * Filled from one Order, given the repeat action, and shown messages by string resource; progress
 * comes from IProgress.
 */
package com.norneno.presentation.feature.history.view

import android.support.annotation.StringRes
import com.norneno.data.dto.history.Order
import com.norneno.presentation.base.view.IProgress

/**
 * An order's details: its sections, basket, cost and status history, and the repeat button.
 */
interface HistoryDetailsView : IProgress {

    fun populate(order: Order)

    fun setRepeatClick(action: () -> Unit)

    fun showMessage(@StringRes resId: Int)
}
