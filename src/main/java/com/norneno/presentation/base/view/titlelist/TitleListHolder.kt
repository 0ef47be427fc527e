/*
 * Binds an ITitleListModel to a row layout holding an icon and a TextInputView, which are looked
 * up once when the holder is built.
 */
package com.norneno.presentation.base.view.titlelist

import android.view.View
import android.widget.ImageView
import com.norneno.R
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.inputView.TextInputView

/**
 * A row of a TitleListView: the icon and the field, drawn from its model.
 */
class TitleListHolder(val itemView: View) {

    val iconView = itemView.findViewById<View>(R.id.title_list_item_icon) as ImageView
    /**
     * Both casts throw if the layout lacks either id or holds another view type there.
     */
    val textView = itemView.findViewById<View>(R.id.title_list_item_input) as TextInputView

    fun bindHolder(item: ITitleListModel) {
        iconView.setImageResource(item.icon)
        textView.setTitleHint(item.title)
        // An EDIT row keeps what was typed.
        if (item.inputViewType != InputViewType.EDIT) textView.setInputText(item.message)
        textView.switchClick(item.switchClick())
        // Only display-only TEXT rows get this styling; other input types keep the view's own
        // look.
        if (item.inputViewType == InputViewType.TEXT) {
            item.textColor().takeIf { it != 0 }?.let { textView.setTextColor(it) }
            item.textValueBold()?.let { textView.setTextValueBold(it) }
        }
    }
}
