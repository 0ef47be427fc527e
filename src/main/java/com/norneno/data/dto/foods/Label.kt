/*
 * Label holds a label's id, name and two hex colour strings, stored without the leading '#'. It
 * converts the colours to Android colour ints and can be carried by Gson, Java serialization and
 * Parcel.
 */
package com.norneno.data.dto.foods

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Label(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("color") private val textColor: String,
    @SerializedName("bgcolor") private val bgColor: String
) : Serializable, Parcelable, Cloneable {

    fun getTextColorInt(): Int {
        return try {
            // "FF0000" becomes "#FF0000". Any string parseColor rejects falls back to white.
            Color.parseColor("#$textColor")
        } catch (e: IllegalArgumentException) {
            Color.parseColor("#FFFFFF")
        }
    }

    /**
     * There is no fallback here, so a malformed background colour throws IllegalArgumentException
     * to the caller.
     */
    fun getBgColorInt() = Color.parseColor("#$bgColor")

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Label {
        return super.clone() as Label
    }

    /**
     * Reads in write order; the !! makes a null string in the parcel throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(textColor)
        parcel.writeString(bgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            return Label(parcel)
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
