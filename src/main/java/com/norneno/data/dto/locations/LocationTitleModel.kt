/*
 * Adapts a location row to ITitleListModel for a title list. The row's title comes from
 * locationTitle, its message comes from the mutable locationName, and its input type is always
 * CLICK.
 */
package com.norneno.data.dto.locations

import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

data class LocationTitleModel(val dataModelName: TextDataModelName,
                              val iconResId: Int,
                              val locationTitle: String,
                              var locationName: String? = null,
                              var enableClick: Boolean = true) : ITitleListModel {

    override val modelName: TextDataModelName
        get() = dataModelName

    override val icon: Int
        get() = iconResId

    override val title: String
        get() = locationTitle

    override val inputViewType: InputViewType
        get() = InputViewType.CLICK

    override val message: String?
        get() = locationName

    /**
     * Returns enableClick, which is a var, so callers can turn clicks on or off after the row is
     * created.
     */
    override fun switchClick() = enableClick
}
