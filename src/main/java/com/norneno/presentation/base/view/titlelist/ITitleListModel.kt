/*
 * Describes one row for TitleListHolder, which binds the icon, title, message and style from it.
 * The defaulted members let simple rows implement only the abstract values.
 */
package com.norneno.presentation.base.view.titlelist

import android.text.InputType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType

/**
 * A row of a TitleListView: its field, icon, title and value, and how it takes input.
 */
interface ITitleListModel {
    val modelName: TextDataModelName
    val icon: Int
    val title: String
    val inputViewType: InputViewType
    val message: String?

    val inputTypeText: Int
        get() = InputType.TYPE_CLASS_TEXT

    val autoFillTypeText: String?
        get() = null

    /**
     * 0 means no length limit.
     */
    val maxCount: Int
        get() = 0

    val isEnableMaxCountMask: Boolean
        get() = false

    /**
     * Passed to the view's switchClick on every bind; true by default.
     */
    fun switchClick(): Boolean = true

    fun requiredModel(): Boolean = false

    /**
     * 0 keeps the view's own colour.
     */
    fun textColor(): Int = 0

    /**
     * null keeps the view's own weight.
     */
    fun textValueBold(): Boolean? = null
}
