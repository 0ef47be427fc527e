/*
 * Modifier is a priced add-on with id, name and cost plus an inherited count. As a data class, its
 * equals and hashCode cover only id, name and cost, never the count.
 */
package com.norneno.data.dto.foods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Modifier(@SerializedName("id") val id: Int,
                    @SerializedName("name") val name: String,
                    @SerializedName("cost") val cost: Double) : BaseFoodItem(), Cloneable, Parcelable, Serializable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Modifier {
        // Object.clone also copies the inherited count field, so the clone starts with the same
        // count.
        return super.clone() as Modifier
    }

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readDouble()) {
                // The count is not a constructor parameter, so it is restored after the primary
                // constructor, matching the last writeInt.
                setFoodCount(parcel.readInt())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeDouble(cost)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Modifier> {
        override fun createFromParcel(parcel: Parcel): Modifier {
            return Modifier(parcel)
        }

        override fun newArray(size: Int): Array<Modifier?> {
            return arrayOfNulls(size)
        }
    }
}
