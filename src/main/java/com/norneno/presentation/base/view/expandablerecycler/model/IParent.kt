/*
 * Because a parent is itself a child, parents can nest inside grand parents.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

/**
 * An expandable row holding children.
 */
interface IParent<C : IChild> : IChild {
    fun isCustom(): Boolean

    fun getChildList(): List<C>?
}
