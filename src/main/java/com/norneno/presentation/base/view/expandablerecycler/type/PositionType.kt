/*
 * Classifies a row's index among its siblings.
 */
package com.norneno.presentation.base.view.expandablerecycler.type

/**
 * Where a row stands among the children shown under its parent.
 */
enum class PositionType {
    ALONE,
    FIRST,
    MIDDLE,
    LAST;

    companion object {
        /**
         * A size of 1 wins over the index, so a single row is ALONE. For three rows, indexes 0, 1
         * and 2 give FIRST, MIDDLE and LAST.
         */
        fun of(index: Int, size: Int): PositionType = when {
            size == 1 -> ALONE
            index == 0 -> FIRST
            index == size - 1 -> LAST
            else -> MIDDLE
        }
    }
}
