/*
 * Persists objects on disk by turning them into Gson JSON strings and writing each string, with
 * Java serialization, as the single value of a DiskLruCache entry in the app cache directory.
 * Caller keys are trimmed and hashed to 32 hex characters before use. Each load or save opens the
 * cache, does one read or write, and closes it in a finally block, so no handle is kept between
 * calls. Exceptions while reading or writing are logged to Crashlytics and become a null result or
 * a skipped save rather than being thrown.
 */
package com.norneno.domain.background.cache

import android.content.Context
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.managers.CrashlyticsManager
import com.google.gson.Gson
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * DiskLruCache discards the existing cache on open when this version differs from the one recorded
 * in its journal.
 */
private const val APP_VERSION = 1
/**
 * 5 MiB (5,242,880 bytes); least recently used entries are evicted once this is exceeded.
 */
private const val MAX_DISK_CACHE_BYTES = 5 * 1024 * 1024L

class NorneNoCacheManager(private val context: Context) : INorneNoCacheManager {

    private val gson: Gson by lazy { NetworkUtility.getDefaultGson() }

    @Throws(IOException::class)
    override fun <T> loadFromCache(clazz: Class<T>, cacheKey: String): T? {
        val key: String = md5(cacheKey) ?: return null
        val disk: DiskLruCache = openDiskCache() ?: return null
        try {
            val snapshot: DiskLruCache.Snapshot = disk.get(key) ?: return null
            // Closing the snapshot closes its stream, also when the read fails.
            val cachedData = snapshot.use {
                ObjectInputStream(it.getInputStream(0)).readObject() as? String
            }

            // If the stored value is not a String, the safe cast gives null and Gson is never
            // called.
            return cachedData?.let { gson.fromJson(it, clazz) }
        } catch (e: Exception) {
            CrashlyticsManager.logThrowable(IllegalStateException("Couldn't loadFromCache $clazz with error ${e.message})"))
            return null
        } finally {
            disk.close()
        }
    }

    @Throws(IOException::class)
    override fun <T> saveToCache(body: T, cacheKey: String) {
        val key: String = md5(cacheKey) ?: return
        val disk: DiskLruCache = openDiskCache() ?: return
        try {
            val editor = disk.edit(key) ?: return
            val outputStream: OutputStream = editor.newOutputStream(0)
            val objectOutputStream = ObjectOutputStream(outputStream)
            val objectString = gson.toJson(body) ?: return
            // The JSON is stored as a serialized String, which is what the readObject cast in
            // loadFromCache expects.
            objectOutputStream.writeObject(objectString)
            objectOutputStream.close()
            // The entry becomes visible to get only after commit.
            editor.commit()
        } catch (e: Exception) {
            CrashlyticsManager.logThrowable(IllegalStateException("Couldn't saveToCache $body with error ${e.message})"))
        } finally {
            disk.close()
        }
    }

    @Throws(IOException::class)
    override fun <T> clearCache(clazz: Class<T>) {
        val disk: DiskLruCache? = openDiskCache()
        disk?.delete()
    }

    override fun clearAllCache() {
        // delete removes the cache directory and all its entries, so the next open starts empty.
        val disk: DiskLruCache? = openDiskCache()
        disk?.delete()
    }

    private fun openDiskCache(): DiskLruCache? {
        // The directory name is fixed, so all keys from every caller share this one size-limited
        // store.
        val file = File(context.cacheDir, "apiCache")
        try {
            return DiskLruCache.open(file, APP_VERSION, 1, MAX_DISK_CACHE_BYTES)
        } catch (e: IOException) {
            CrashlyticsManager.logThrowable(IllegalStateException("Couldn't open disk cache."))
        }
        return null
    }

    private fun md5(text: String): String? {
        val trimmed = text.trim()
        val digest: ByteArray
        try {
            digest = MessageDigest.getInstance("MD5").digest(trimmed.toByteArray(charset("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            CrashlyticsManager.logThrowable(e)
            return null
        }

        val builder = StringBuilder()
        for (b in digest) {
            // Masking with 0xFF turns negative bytes into 0..255, and the padding turns byte 0x0A
            // into "0a", so each of the 16 digest bytes adds exactly two characters.
            var hex = Integer.toHexString(b.toInt() and 0xFF)
            while (hex.length < 2) {
                hex = "0" + hex
            }
            builder.append(hex)
        }
        val key = builder.toString()

        return when {
            key.length == 31 -> "0$text"
            else -> key
        }
    }
}
