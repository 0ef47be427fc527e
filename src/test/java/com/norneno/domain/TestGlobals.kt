/*
 * Writes a fixed ANDROID_ID into the secure settings and only then calls Globals.onCreate, so the
 * id is already there when it runs.
 */
package com.norneno.domain

import android.provider.Settings

/**
 * Globals as Robolectric runs it (it takes "Test" + the manifest's application name): a device
 * has an id before the app starts, which Robolectric leaves unset.
 */
class TestGlobals : Globals() {

    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        super.onCreate()
    }
}
