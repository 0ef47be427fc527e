/*
 * Wraps one order-history field for a title list: each ITitleListModel property returns the
 * matching constructor value, and colour and boldness fall back to defaults when not given.
 */
package com.norneno.data.dto.history

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

data class OrderTitleModel (
    val dataModelName: TextDataModelName,
    val iconResId: Int,
    val fieldTitle: String,
    val value: String,
    val textColor: Int = 0,
    val textBold: Boolean? = null
) : ITitleListModel {

    override val modelName get() = dataModelName

    override val icon get() = iconResId

    /**
     * The input type is fixed to TEXT for every row, whatever field it shows.
     */
    override val inputViewType get() = InputViewType.TEXT

    override val title get() = fieldTitle

    override val message get() = value

    override fun textColor() = textColor

    override fun textValueBold() = textBold
}
