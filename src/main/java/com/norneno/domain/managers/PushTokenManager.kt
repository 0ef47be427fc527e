/*
 * Blocks on the Firebase token task with Tasks.await, which throws when the task fails and throws
 * IllegalStateException on the main thread.
 */
package com.norneno.domain.managers

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Gets the device's push token. It blocks, so it runs off the main thread, as inside a command.
 */
class PushTokenManager(private val context: Context) {

    fun registerDevice(): String = Tasks.await(FirebaseMessaging.getInstance().token)
}
