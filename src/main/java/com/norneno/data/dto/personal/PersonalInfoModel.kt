/*
 * Describes one personal-data input field and exposes it to title-list views through
 * ITitleListModel, mostly by forwarding its constructor values under the interface's names.
 */
package com.norneno.data.dto.personal

import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

data class PersonalInfoModel(
    val name: TextDataModelName,
    val group: PersonalFields?,
    val isRequired: Boolean,
    var length: Int,
    val iconRes: Int,
    val inputType: Int,
    val autoFillType: String?,
    val hint: String,
    val inputMessage: String?,
    val textInputViewType: InputViewType,
    var maskCount: Boolean = true
) : ITitleListModel {
    override val icon: Int get() = iconRes
    override val modelName: TextDataModelName get() = name
    override val inputViewType: InputViewType get() = textInputViewType
    override val title: String get() = hint
    /**
     * A null inputMessage becomes an empty string, because the interface property is non-null.
     */
    override val message: String get() = inputMessage.orEmpty()
    override val inputTypeText: Int get() = inputType
    override val autoFillTypeText: String? get() = autoFillType
    /**
     * Reads the mutable length on each access, so changing it later changes the reported maximum.
     */
    override val maxCount: Int get() = length
    override val isEnableMaxCountMask: Boolean get() = maskCount

    override fun requiredModel(): Boolean {
        return isRequired
    }
}
