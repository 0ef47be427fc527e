/*
 * Describes one food item: Gson fills the annotated constructor fields from JSON, the item travels
 * between Android components as a Parcelable, and it serves as a child row of an expandable list.
 * An item has a list of parameters, and one of them is chosen by position. Each parameter has its
 * own counter, stored under that parameter's parameterId, so the increment, decrement and count
 * members always act on whichever parameter is currently chosen. Fields declared outside the
 * primary constructor are written to the parcel after the constructor fields and are read back in
 * the same order.
 */
package com.norneno.data.dto.foods

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray
import com.norneno.data.dto.Image
import com.norneno.extension.readSparseIntArray
import com.norneno.extension.writeSparseIntArray
import com.norneno.presentation.base.view.expandablerecycler.model.IChild
import com.google.gson.annotations.SerializedName

data class Food(var index: Int = 0,
                @SerializedName("id") var id: Int = 0,
                @SerializedName("name") var name: String = "",
                @SerializedName("parameters") var parameters: List<FoodParameter>? = null,
                @SerializedName("category_id") var categoryId: Int = 0,
                @SerializedName("description") val description: String = "",
                @SerializedName("recommend") val recommend: Boolean = false,
                @SerializedName("popular_order") val popularOrder: Int = 0,
                @SerializedName("images") var image: Image? = null,
                @SerializedName("modifiers_groups_ids") var modifiersGroupsId: List<Int>? = null,
                @SerializedName("labels_ids") var labelsId: List<Int>? =null,
                @SerializedName("cart_settings") val cartSettings: CartSettings? = null
) : Parcelable, IChild {
    var labels: List<Label> = ArrayList<Label>()
    /**
     * Maps parameterId to count; a key that is absent reads as 0, so a parameter that was never
     * counted needs no setup.
     */
    private var parameterCountArray: SparseIntArray = SparseIntArray()
    var modifierCount: Int = 0

    /**
     * Reads must match the order used in writeToParcel exactly. Both id lists always come back
     * non-null, because writeToParcel stores a null list as an empty array.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(FoodParameter.CREATOR),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readParcelable(Image::class.java.classLoader),
        parcel.createIntArray()!!.toList(),
        parcel.createIntArray()!!.toList(),
        parcel.readParcelable(CartSettings::class.java.classLoader)
    ) {
        // These four values follow the constructor fields in the parcel, so they are restored only
        // after this(...) has consumed those fields.
        modifierCount = parcel.readInt()
        labels = parcel.createTypedArrayList(Label.CREATOR)!!
        chosenParameterPosition = parcel.readInt()
        parameterCountArray = parcel.readSparseIntArray()
    }

    override fun getUniqueParameter(): Int = id

    /**
     * Позиция выбранного параметра
     */
    var chosenParameterPosition: Int = 0

    /**
     * Выбранный параметр
     */
    var chosenParameter: FoodParameter
        get() {
            // Clamps a stale position before indexing, so with three parameters a position of 5
            // becomes 2. The parameters list must be non-null and non-empty, or the getter throws.
            if (chosenParameterPosition < 0) chosenParameterPosition = 0
            if (chosenParameterPosition >= parameters!!.size) chosenParameterPosition = parameters!!.size - 1

            return parameters!![chosenParameterPosition]
        }
        set(value) {
            // A value that is not in the list gives -1, and the position is then left unchanged.
            val index = parameters!!.indexOf(value)
            if (index >= 0) chosenParameterPosition = index
        }

    /**
     * Goes through the chosenParameter getter, so every counter operation also clamps the
     * position.
     */
    private val chosenParameterId: Int
        get() = chosenParameter.parameterId

    /**
     * Содержит ли еда модификаторов без учета их выбора
     */
    val isHaveModifier: Boolean
        get() = parameters?.any{ it.isHaveModifiers() } ?: false

    /**
     * Есть ли у еды обязательные модификаторы
     */
    val isRequiredModifiers: Boolean
        get() = parameters?.any { it.isRequiredModifiers() } ?: false

    /**
     * All parameters receive the same list instance. Nothing happens when parameters is null.
     */
    fun setModifiers(categoryModifiers: List<CategoryModifiers>) {
        parameters?.apply {
            forEach { it.categoryModifiers = categoryModifiers }
        }
    }

    /**
     * Инкрементируем счетчик
     */
    fun incParameterCount() {
        // For example, an absent key reads 0 and is stored as 1.
        val count = parameterCountArray.get(chosenParameterId)
        parameterCountArray.put(chosenParameterId, count + 1)
    }

    /**
     * Декрементируем счетчик
     */
    fun decParameterCount() {
        var count = parameterCountArray.get(chosenParameterId)
        // Keeps the counter from going below zero; a decrement at 0 is ignored.
        if (count > 0) {
            count--
            parameterCountArray.put(chosenParameterId, count)
        }
    }

    /**
     * Changing chosenParameterPosition changes which counter this property reads and writes.
     */
    var parameterCount: Int
        get() = parameterCountArray.get(chosenParameterId)
        set(value) {
            parameterCountArray.put(chosenParameterId, value)
        }

    /**
     * Сбрасываем все счетчики
     */
    fun clearParameterCount() {
        // Resets the counters of every parameter, not only the chosen one.
        parameterCountArray.clear()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(parameters)
        parcel.writeInt(categoryId)
        parcel.writeString(description)
        parcel.writeByte(if (recommend) 1 else 0)
        parcel.writeInt(popularOrder)
        parcel.writeParcelable(this.image, flags)
        // A null list is written as an empty array, because the reading constructor expects an
        // array here.
        parcel.writeIntArray(modifiersGroupsId?.toIntArray() ?: IntArray(0))
        parcel.writeIntArray(labelsId?.toIntArray() ?: IntArray(0))
        parcel.writeParcelable(cartSettings, flags)
        parcel.writeInt(modifierCount)
        parcel.writeTypedList(labels)
        parcel.writeInt(chosenParameterPosition)
        parcel.writeSparseIntArray(parameterCountArray)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static field named CREATOR, so the name must stay.
     */
    companion object CREATOR : Parcelable.Creator<Food> {
        override fun createFromParcel(parcel: Parcel): Food {
            return Food(parcel)
        }

        override fun newArray(size: Int): Array<Food?> {
            return arrayOfNulls(size)
        }
    }
}
