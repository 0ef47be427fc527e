/*
 * Chosen per row by ITitleListModel and read by TitleListHolder when binding.
 */
package com.norneno.presentation.base.view.inputView

/**
 * How a form row takes its value: typed, chosen in a spinner, picked on a click, or shown only.
 */
enum class InputViewType {
    EDIT,
    SPINNER,
    CLICK,
    TEXT
}
