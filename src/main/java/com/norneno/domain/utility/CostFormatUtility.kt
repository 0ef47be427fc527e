/*
 * Formats amounts as text for the country stored in LocationPref, through one shared DecimalFormat
 * built on the first getInstance call. The pattern and the decimal count are read only at that
 * point. After the country changes, resetFormat must run before the next format, or the old format
 * stays in use.
 */
package com.norneno.domain.utility

import com.norneno.data.pref.LocationPref
import java.text.DecimalFormat

/**
 * Formats costs for the chosen country: its cost format is a number pattern such as "#,##0.##",
 * its currency's round the number of decimals, and the currency follows the amount.
 */
class CostFormatUtility private constructor() {

    private val numberFormat = DecimalFormat(LocationPref.costFormat.ifEmpty { DEFAULT_FORMAT }).apply {
        // round overrides the decimals the pattern allows. For example, pattern "#,##0" with round
        // 2 prints 3.5 as "3.5".
        maximumFractionDigits = LocationPref.round
    }

    fun getFormattingString(cost: Int): String = format(cost.toDouble(), LocationPref.currencyShortText)

    fun getFormattingString(cost: Double): String = format(cost, LocationPref.currencyShortText)

    /**
     * Like getFormattingString, with the currency's symbol.
     */
    fun getNewFormatting(cost: Double): String = format(cost, LocationPref.currencySymbol)

    /**
     * trim drops the trailing space when the currency text is empty, so 3.5 gives "3.5" rather
     * than "3.5 ".
     */
    private fun format(cost: Double, currency: String) = "${numberFormat.format(cost)} $currency".trim()

    companion object {
        private const val DEFAULT_FORMAT = "#,##0"

        private var instance: CostFormatUtility? = null

        @JvmStatic
        fun getInstance(): CostFormatUtility = instance ?: CostFormatUtility().also { instance = it }

        /**
         * Drops the formatter, so the next call reads the country anew.
         */
        @JvmStatic
        fun resetFormat() {
            instance = null
        }
    }
}
