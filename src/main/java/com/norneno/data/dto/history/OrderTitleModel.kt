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

    override fun getModelName() = dataModelName

    override fun getIcon() = iconResId

    /**
     * Always TEXT, whatever dataModelName is; textColor 0 and textBold null are passed through
     * unchanged, never replaced with defaults here.
     */
    override fun getInputViewType() = InputViewType.TEXT

    override fun getTitle() = fieldTitle

    override fun getMessage() = value

    override fun textColor() = textColor

    override fun textValueBold() = textBold
}
