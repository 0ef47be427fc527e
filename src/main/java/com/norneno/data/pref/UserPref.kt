/*
 * Holds the single app User, cached in tempUser after the first read and written back under
 * KEY_USER whenever it is assigned.
 */
package com.norneno.data.pref

import com.norneno.data.dto.User

const val KEY_USER = "KEY_1"

object UserPref : Prefs() {

    override fun sharedPrefName(): String = "user"

    private var tempUser: User? = null

    var user: User
        set(value) {
            tempUser = value
            saveString(KEY_USER, createJsonString(value))
        }
        get() {
            if (tempUser == null)
                tempUser = getJsonObject(KEY_USER, User::class.java) ?: User()
            return tempUser!!
        }

    fun clearPhone() {
        val currentUser = user
        currentUser.phone = null
        // Reassigning goes through the setter, so the cleared phone is also saved.
        user = currentUser
    }

    override fun clear() {
        super.clear()
        user.clear()
    }

}
