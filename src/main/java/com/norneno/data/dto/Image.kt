/*
 * Holds portrait, landscape and original image strings read by Gson and lets Android pass them
 * between components as a Parcelable, written field by field.
 */
package com.norneno.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("portrait") val portrait: String = "",
    @SerializedName("landscape") val landscape: String = "",
    @SerializedName("original") val original: String = ""
) : Parcelable {

    /**
     * Reads the three strings back in the same order writeToParcel writes them; changing either
     * order silently swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(portrait)
        parcel.writeString(landscape)
        parcel.writeString(original)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild Image objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
