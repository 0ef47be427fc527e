/*
 * Turns an Order into text for the order history. normalizeAddress builds a one-line address and
 * prefers the pickup point. createDetailsFields builds titled groups of OrderTitleModel rows, each
 * labelled with its TextDataModelName's hint string. Both drop blank values, so a missing field
 * leaves neither an empty label nor a stray separator. Groups are keyed by their localized titles,
 * so the result relies on those titles being distinct.
 */
package com.norneno.presentation.feature.history.manager

import android.content.Context
import android.support.annotation.DrawableRes
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderTitleModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.*
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.domain.managers.TextDataModelMapper
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.getOrderIcon
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import java.util.Locale

/**
 * What the history shows of an order: its address in the list, its sections in the details.
 */
object HistoryOrderManager {

    /**
     * The pickup point, or the delivery address, e.g. "Markveien 7, Apartment 12, Grunerlokka".
     */
    fun normalizeAddress(context: Context, order: Order): String {
        // A pickup order returns here, so its street, apartment and district are ignored.
        order.pickupAddress?.let { return it.getShowingPickupAddress() }
        // Street and house number form one part joined by a space; either may be missing. For
        // example, "Markveien" and "7" give "Markveien 7".
        val house = listOfNotNull(order.street, order.home).filter { it.isNotBlank() }.joinToString(" ")
        // Blank parts, an empty house included, are dropped before joining. An order with only a
        // district gives its name alone, and one with nothing gives an empty string.
        return listOf(house, labelled(context, HOUSING, order.housing), labelled(context, APARTMENT, order.apartment), order.districtName)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
    }

    /**
     * Null or blank gives null, which the caller filters out; otherwise the result is the
     * localized label, a space and the value.
     */
    private fun labelled(context: Context, name: TextDataModelName, value: String?) =
            value?.takeIf { it.isNotBlank() }?.let { "${context.getString(name.hintResId)} $it" }

    /**
     * The details' sections in the order they show, keyed by their titles. Empty values and empty sections are
     * left out, except the basket and the status history, which the details view fills itself.
     */
    fun createDetailsFields(context: Context, order: Order): Map<String, List<ITitleListModel>> {
        val dateFormat = NorneNoDateFormat(LocationPref.dateFormat, Locale.getDefault())

        // Returns null for blank values so the filter below drops the row; the icon defaults to
        // the one mapped for the field name.
        fun row(name: TextDataModelName, value: String?, @DrawableRes icon: Int = TextDataModelMapper.getIcon(name)) =
                value?.takeIf { it.isNotBlank() }?.let { OrderTitleModel(name, icon, context.getString(name.hintResId), it) }

        // Built unconditionally, so the common information section always has at least this row,
        // coloured by status.
        val status = OrderTitleModel(ORDER_STATUS, getOrderIcon(SettingsPref.activityField), context.getString(ORDER_STATUS.hintResId),
                StatusOrderManager.normalizeName(context, order.status), StatusOrderManager.getStatusBackgroundColor(context, order.status), true)

        // linkedMapOf keeps insertion order, which is the display order. The pickup row replaces
        // the district row when the order has a pickup point.
        val sections = linkedMapOf(
                PersonalFields.COMMON_INFORMATION to listOf(
                        row(ORDER_TIME, dateFormat.format(order.date), R.drawable.ic_calendar),
                        status,
                        row(PAYMENT_TYPE, order.paymentMethod),
                        row(PRE_ORDER_DELIVER_TO, order.datePreOrder?.let { dateFormat.format(it) }),
                        order.pickupAddress?.let { row(PICKUP, it.getShowingPickupAddress()) }
                                ?: row(ORDER_DISTRICT, order.districtName, R.drawable.ic_map)),
                PersonalFields.SENDER to listOf(row(SENDER_NAME, order.name), row(SENDER_PHONE, order.phone)),
                PersonalFields.RECIPIENT to listOf(row(RECIPIENT_NAME, order.recipientName), row(RECIPIENT_PHONE, order.recipientPhone)),
                PersonalFields.ADDRESS to listOf(row(STREET, order.street), row(ZIP_CODE, order.zipCode), row(HOME, order.home),
                        row(HOUSING, order.housing), row(ENTRANCE, order.entrance), row(ENTRANCE_CODE, order.entranceCode),
                        row(FLOOR, order.floor), row(APARTMENT, order.apartment)),
                PersonalFields.ADDITIONAL to listOf(row(PERSONS, order.persons), row(CHANGE, order.change), row(DISCOUNT, order.discount),
                        row(COMMENT, order.comment), row(POSTCARD, order.postcard)),
                PersonalFields.BASKET to emptyList(),
                PersonalFields.HISTORY_OPERATION to emptyList())

        val fields = LinkedHashMap<String, List<ITitleListModel>>()
        for ((section, rows) in sections) {
            val items = rows.filterNotNull()
            // For example, an order with neither recipient name nor phone gets no recipient
            // section.
            if (items.isNotEmpty() || section == PersonalFields.BASKET || section == PersonalFields.HISTORY_OPERATION) {
                fields[context.getString(section.getDescription())] = items
            }
        }
        return fields
    }
}
