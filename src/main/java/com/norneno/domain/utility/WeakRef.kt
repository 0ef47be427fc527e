/*
 * Property delegate holding its value through a WeakReference, so reads return null once the
 * object is collected; weak() creates one with an optional initial value.
 */
package com.norneno.domain.utility

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> weak(obj: T? = null): WeakRef<T> = WeakRef(obj)

class WeakRef<T>(obj: T? = null) : ReadWriteProperty<Any?, T?> {
    private var wref: WeakReference<T>? = if (obj != null) WeakReference(obj) else null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        wref?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        wref = if (value != null)
            WeakReference(value)
        else
            null
    }
}
