/*
 * Spacing choices used in the expandable list, ordered from smallest to largest.
 */
package com.norneno.presentation.base.view.expandablerecycler.type

/**
 * The spacing around a group of rows: none, half a gap between rows, or a full gap at the group's
 * ends.
 */
enum class MarginType {
    NONE,
    NORMAL,
    LARGE
}
