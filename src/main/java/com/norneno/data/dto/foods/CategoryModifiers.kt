/*
 * Modifier group for a food, read from JSON by Gson and passed between Android components as a
 * Parcelable. It holds the group's modifiers, whether a choice is required, a select type, and
 * minimum and maximum totals. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package com.norneno.data.dto.foods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryModifiers(@SerializedName("id") val id: Int,
                             @SerializedName("name") val name: String,
                             @SerializedName("modifiers") var modifiers: List<Modifier>?,
                             @SerializedName("required") val isRequired: Boolean,
                             @SerializedName("select_type") val selectType: SelectType,
                             @SerializedName("all_minimum")val minimumCount: Int,
                             @SerializedName("all_maximum") val maximumCount: Int): Cloneable, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(Modifier.CREATOR),
        parcel.readByte() != 0.toByte(),
        SelectType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt()) {
    }

    /**
     * super.clone copies shallowly, so modifiers is rebuilt from cloned Modifier items, and edits
     * to the copy leave the original untouched. A null modifiers list stays null.
     */
    public override fun clone(): CategoryModifiers {
        val clonedModel = super.clone() as CategoryModifiers
        clonedModel.modifiers = modifiers?.map { it.clone() }?.toList()
        return clonedModel
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(modifiers)
        parcel.writeByte(if (isRequired) 1 else 0)
        // The name is written here so that valueOf can rebuild the constant when the parcel is
        // read.
        parcel.writeString(selectType.name)
        parcel.writeInt(minimumCount)
        parcel.writeInt(maximumCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModifiers> {
        override fun createFromParcel(parcel: Parcel): CategoryModifiers {
            return CategoryModifiers(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModifiers?> {
            return arrayOfNulls(size)
        }
    }
}
