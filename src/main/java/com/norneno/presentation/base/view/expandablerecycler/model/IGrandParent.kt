/*
 * Two-level nesting: a grand parent still lists its own children, and getParentList may return
 * null.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

/**
 * A parent that can also hold parents of its own, e.g. a category with subcategories.
 */
interface IGrandParent<P : IParent<C>, C : IChild> : IParent<C> {
    fun getParentList(): List<P>?
}
