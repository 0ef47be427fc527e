/*
 * Helpers for null-aware emptiness checks, bulk SparseArray removal, and a SparseIntArray stored
 * in a Parcel. The Parcel form is a count followed by key and value pairs. It carries no marker,
 * so the read must happen at the same point as the write.
 */
package com.norneno.extension

import android.os.Parcel
import android.util.SparseArray
import android.util.SparseIntArray

fun <T> SparseArray<T>.isEmpty(): Boolean = size() == 0

fun <T> Collection<T>?.isNotEmpty(): Boolean = !isNullOrEmpty()

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || this.size == 0

/**
 * Removes the entries with the given keys.
 */
fun <T> SparseArray<T>.deleteAll(keys: Collection<Int>) = keys.forEach { delete(it) }

fun Parcel.writeSparseIntArray(array: SparseIntArray) {
    writeInt(array.size())
    for (index in 0 until array.size()) {
        writeInt(array.keyAt(index))
        writeInt(array.valueAt(index))
    }
}

fun Parcel.readSparseIntArray(): SparseIntArray {
    val size = readInt()
    // Kotlin evaluates arguments left to right, so the first readInt is the key and the second the
    // value, matching the write order. The count also presizes the array.
    return SparseIntArray(size).apply { repeat(size) { put(readInt(), readInt()) } }
}
