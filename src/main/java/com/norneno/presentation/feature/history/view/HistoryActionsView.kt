/*
 * Shows one entry of an order's action history as two rows: the action's date, formatted with a
 * pattern taken from LocationPref, and a display name for the action's status with a
 * caller-supplied icon. Both child views are looked up by id through the bind delegate, so
 * populate relies on the layout containing those ids.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.data.pref.LocationPref
import com.norneno.data.dto.history.OrderAction
import com.norneno.domain.managers.ActionOrderMapper
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.bind
import com.norneno.presentation.base.view.IconDateTextView
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryActionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dateTextView: IconDateTextView by bind(R.id.history_details_action_date)
    private val actionTextView: IconDateTextView by bind(R.id.history_details_action)

    /**
     * The pattern is read once when the view is constructed, so a later change to
     * LocationPref.dateFormat does not affect views that already exist.
     */
    private val dateFormat: SimpleDateFormat = NorneNoDateFormat(LocationPref.dateFormat, Locale.getDefault())

    fun populate(action: OrderAction, @DrawableRes iconRes: Int) {
        dateTextView.text = dateFormat.format(action.date)

        // The raw status goes through ActionOrderMapper with the context, which turns it into the
        // text shown to the user.
        actionTextView.text = ActionOrderMapper.normalizeName(context, action.status)
        actionTextView.setIcon(iconRes)
    }
}
