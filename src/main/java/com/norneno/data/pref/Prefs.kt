/*
 * Gives each subclass its own private SharedPreferences file, named by the package name followed
 * by sharedPrefName(), with typed save and read helpers and Gson-based JSON storage. The file and
 * the Gson instance are both created lazily on first use, so Globals.instance must be ready before
 * any read or write.
 */
package com.norneno.data.pref

import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.CallSuper
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.Globals
import com.norneno.domain.managers.CrashlyticsManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

abstract class Prefs {
    private val sharedPreferences by lazy { Globals.instance.getSharedPreferences(Globals.instance.packageName + sharedPrefName(), Context.MODE_PRIVATE) }
    private val gson by lazy { NetworkUtility.getDefaultGson() }

    abstract fun sharedPrefName(): String

    protected fun saveString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    protected fun getString(key: String, defaultValue: String?): String? = sharedPreferences.getString(key, defaultValue)

    protected fun saveBoolean(key: String, value: Boolean?) {
        // A null Boolean is stored as false, and a null Int or Long as -1, so a saved -1 cannot be
        // told apart from null.
        sharedPreferences.edit().putBoolean(key, value ?: false).apply()
    }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultValue)

    protected fun saveInt(key: String, value: Int?) {
        sharedPreferences.edit().putInt(key, value ?: ERROR_INT).apply()
    }

    protected fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    protected fun saveLong(key: String, value: Long?) {
        sharedPreferences.edit().putLong(key, value ?: ERROR_LONG).apply()
    }

    protected fun getLong(key: String, defaultValue: Long): Long = sharedPreferences.getLong(key, defaultValue)

    /**
     * A missing key gives a null string, which Gson turns into null; malformed JSON also yields
     * null, while other exceptions still propagate.
     */
    protected fun <T> getJsonObject(key: String, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(getString(key, null), classOfT)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    protected fun createJsonString(source: Any?): String? {
        return try {
            gson.toJson(source)
        } catch (e: Exception) {
            CrashlyticsManager.logMessage("createJsonString error ${e.message})")
            null
        }
    }

    /**
     * Overrides must call super so the file is emptied; LocationPref and SettingsPref also reset
     * their cached fields.
     */
    @CallSuper
    open fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        const val ERROR_INT = -1
        const val ERROR_LONG = -1L
    }
}
