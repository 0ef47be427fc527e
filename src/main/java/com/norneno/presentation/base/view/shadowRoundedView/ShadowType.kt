/*
 * Four places a card can take within a stacked group of cards.
 */
package com.norneno.presentation.base.view.shadowRoundedView

/**
 * Where a card sits in a group of cards: first, inside, alone, or last.
 */
enum class ShadowType {
    TOP,
    INSIDE,
    ALONE,
    BOTTOM
}
