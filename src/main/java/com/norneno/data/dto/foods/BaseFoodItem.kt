/*
 * Base class that keeps a Gson-mapped item count for food subclasses; the count changes only
 * through these methods.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class BaseFoodItem : Serializable {

    @SerializedName("count")
    var count = 0
        private set

    fun incCount() {
        count++
    }

    /**
     * Subclasses may override this; the base version never goes below zero.
     */
    open fun decCount() {
        if (count > 0) {
            count--
        }
    }

    fun setFoodCount(count: Int) {
        this.count = count
    }

    fun clearCount() {
        count = 0
    }
}
