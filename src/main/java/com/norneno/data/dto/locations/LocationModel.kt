/*
 * Carries a location's id, icon resource id and name between Android components as a Parcelable.
 * The parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.norneno.data.dto.locations

import android.os.Parcel
import android.os.Parcelable

data class LocationModel(val modelId: String,
                         val iconResId: Int,
                         val name: String) : Parcelable {
    /**
     * Reads string, int, string, which mirrors the order used in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelId)
        parcel.writeInt(iconResId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    /**
     * Android uses this creator, named CREATOR, to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocationModel> {

        override fun createFromParcel(parcel: Parcel): LocationModel {
            return LocationModel(parcel)
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
