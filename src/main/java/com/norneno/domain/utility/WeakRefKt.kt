@file:JvmName("WeakRefKt")

package com.norneno.domain.utility

/**
 * Shorthand for a weak delegate, e.g. var listener by weak<Listener>().
 */
fun <T> weak(obj: T? = null): WeakRef<T> = WeakRef(obj)
