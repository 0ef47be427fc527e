/*
 * FoodParameter is a Gson-mapped, parcelable variant of a food item, with description, cost,
 * article, id and optional modifier categories, plus a count inherited from BaseFoodItem.
 * Assigning the categories stores cloned copies. When the count falls to zero, every modifier in
 * every category has its count cleared. getFullDescription may append a localized string resource
 * chosen by descriptionIndex. The Parcel constructor and writeToParcel must keep the same field
 * order, with the count last.
 */
package com.norneno.data.dto.foods

import android.os.Parcel
import android.os.Parcelable

import com.norneno.domain.Globals
import com.norneno.extension.isNotEmpty
import com.google.gson.annotations.SerializedName

class FoodParameter() : BaseFoodItem(), Cloneable, Parcelable {

    @SerializedName("description")
    var description: String? = null

    @SerializedName("description_index")
    var descriptionIndex: Int = 0

    @SerializedName("cost")
    var cost: Double = 0.0

    @SerializedName("article")
    var article: String? = null

    @SerializedName("id")
    var parameterId: Int = 0

    var generateUniqueId: String? = null

    // Keeps its own copies of the given modifier categories
    var categoryModifiers: List<CategoryModifiers>? = null
        set(value) {
            // Null passes through as null. The Parcel constructor also goes through this setter,
            // so categories read from a parcel are cloned once more.
            field = value?.map { it.clone() }?.toList()
        }

    fun isHaveModifiers() = categoryModifiers.isNotEmpty()

    /**
     * The !! is reached only after isHaveModifiers() returned true, because && short-circuits; the
     * result is true when at least one category is required.
     */
    fun isRequiredModifiers() = isHaveModifiers() && categoryModifiers!!.any { category -> category.isRequired }

    fun getFullDescription(): String {
        val context = Globals.instance.applicationContext
        // The resource name is built at runtime, and getIdentifier returns 0 when none exists. For
        // example, description "Large" with index 2 gives "Large " plus that resource's text, or
        // just "Large" when no resource matches. A null description becomes an empty string.
        val descriptionResId = context.resources.getIdentifier("item_parameter_description_index_$descriptionIndex",
            "string", context.packageName)
        return if (descriptionResId == 0) {
            description.orEmpty()
        } else {
            "${description.orEmpty()} ${context.resources.getString(descriptionResId)}"
        }
    }

    override fun decCount() {
        super.decCount()
        // Only the step down to exactly zero triggers the reset, so a parameter at zero keeps no
        // modifier counts.
        if (count == 0) {
            clearModifiers()
        }
    }

    private fun clearModifiers() {
        if (!isHaveModifiers()) return

        // Flattens the modifiers of all categories into one list; a category with a null modifier
        // list adds nothing.
        categoryModifiers!!.flatMap { it.modifiers.orEmpty() }
                .forEach { modifier ->
                    modifier.clearCount()
                }
    }

    /**
     * Object.clone copies fields without running the categoryModifiers setter, so the copy shares
     * the same category list.
     */
    public override fun clone() = super.clone() as FoodParameter

    /**
     * Compares every field declared here but not the inherited count; hashCode below mixes in the
     * same seven fields, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FoodParameter

        if (description != other.description) return false
        if (descriptionIndex != other.descriptionIndex) return false
        if (cost != other.cost) return false
        if (article != other.article) return false
        if (parameterId != other.parameterId) return false
        if (generateUniqueId != other.generateUniqueId) return false
        if (categoryModifiers != other.categoryModifiers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + descriptionIndex
        result = 31 * result + cost.hashCode()
        result = 31 * result + (article?.hashCode() ?: 0)
        result = 31 * result + parameterId
        result = 31 * result + (generateUniqueId?.hashCode() ?: 0)
        result = 31 * result + (categoryModifiers?.hashCode() ?: 0)
        return result
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reading out of order would
     * assign values to the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        description = parcel.readString()
        descriptionIndex = parcel.readInt()
        cost = parcel.readDouble()
        article = parcel.readString()
        parameterId = parcel.readInt()
        generateUniqueId = parcel.readString()
        categoryModifiers = parcel.createTypedArrayList(CategoryModifiers.CREATOR)
        setFoodCount(parcel.readInt())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(descriptionIndex)
        parcel.writeDouble(cost)
        parcel.writeString(article)
        parcel.writeInt(parameterId)
        parcel.writeString(generateUniqueId)
        // A null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(categoryModifiers)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FoodParameter> {
        override fun createFromParcel(parcel: Parcel): FoodParameter {
            return FoodParameter(parcel)
        }

        override fun newArray(size: Int): Array<FoodParameter?> {
            return arrayOfNulls(size)
        }
    }

}
