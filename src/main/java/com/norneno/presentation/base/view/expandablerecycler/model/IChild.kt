/*
 * Base type of every row in the expandable list, parents included.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

/**
 * A row under a parent; its unique parameter tells rows apart when the list changes.
 */
interface IChild {
    fun getUniqueParameter(): Int
}
