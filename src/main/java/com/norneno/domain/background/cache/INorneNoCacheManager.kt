/*
 * Contract for a disk cache that stores objects under string keys, reads them back by class, and
 * wipes stored entries.
 */
package com.norneno.domain.background.cache

import java.io.IOException

interface INorneNoCacheManager {

    @Throws(IOException::class)
    fun <T> loadFromCache(clazz: Class<T>, cacheKey: String): T?

    @Throws(IOException::class)
    fun <T> saveToCache(body: T, cacheKey: String)

    @Throws(IOException::class)
    fun <T> clearCache(clazz: Class<T>)

    fun clearAllCache()
}
