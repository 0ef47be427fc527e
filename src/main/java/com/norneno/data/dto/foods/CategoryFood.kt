/*
 * Food category read by Gson that serves as a node in an expandable list. Its foods are the child
 * rows, and its subCategories are nested categories of the same type, so the tree can go deeper.
 * Either list may be null, and the getters then return null.
 */
package com.norneno.data.dto.foods

import com.norneno.presentation.base.view.expandablerecycler.model.IGrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.IParent
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryFood(@SerializedName("id")
                        val id: Int,
                        var index: Int,
                        @SerializedName("parent_id")
                        val parentId: Int,
                        @SerializedName("name")
                        val name: String,
                        @SerializedName("foods")
                        var foods: List<Food>?,
                        @SerializedName("subCategories")
                        var subCategories: List<CategoryFood>?,
                        var customCategory: Boolean = false): Serializable, IParent<Food>, IGrandParent<CategoryFood, Food> {

    /**
     * customCategory defaults to false when the constructor is used.
     */
    override fun isCustom() = customCategory

    /**
     * A parentId of 0 marks a top-level category.
     */
    fun isNotExistsParent() = parentId == 0

    override fun getUniqueParameter() = id

    override fun getChildList() = foods

    override fun getParentList() = subCategories

}
