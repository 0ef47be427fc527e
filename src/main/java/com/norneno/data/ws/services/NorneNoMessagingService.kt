/*
 * Turns push traffic into app actions. A replaced token goes straight to UpdateDataService. Each
 * incoming data message becomes a notification whose tap opens MainActivity on the matching
 * section. The service gets updateDataService from the app component in onCreate, which Android
 * runs before either callback. On Android O and later the channel is created again before each
 * notify.
 */
package com.norneno.data.ws.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.Globals
import com.norneno.presentation.feature.main.activity.MainActivity
import javax.inject.Inject

/**
 * Receives push messages and the push token's replacements.
 */
class NorneNoMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var updateDataService: UpdateDataService

    override fun onCreate() {
        super.onCreate()
        // Must run after super.onCreate and before any callback, since onNewToken reads the
        // lateinit field.
        Globals.instance.appComponent.inject(this)
    }

    override fun onNewToken(token: String) {
        updateDataService.sendToken(token)
    }

    /**
     * The message's data: "type", a PushType name (PLAIN when missing or unknown), "title" and
     * "message". Its notification opens the main screen on the section the type names.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // An unknown or missing type, such as "promo" or no key at all, falls back to PLAIN and
        // opens the notifications section.
        val section = when (PushType.values().firstOrNull { it.name == data["type"] } ?: PushType.PLAIN) {
            PushType.ORDER -> MenuTypeItem.ORDER_HISTORY
            PushType.SALE -> MenuTypeItem.SALE
            PushType.PLAIN -> MenuTypeItem.NOTIFICATION
        }
        // NEW_TASK is needed to start an activity from a service. CLEAR_TASK makes the main screen
        // start afresh with this extra.
        val intent = Intent(this, MainActivity::class.java)
                .putExtra("EXTRA_TYPE_ITEM", section)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Each notification keeps its own intent.
        val id = System.currentTimeMillis().toInt()

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so every push
            // shares the "push" channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.title_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The same id is both the notification id and the PendingIntent request code, so
        // FLAG_UPDATE_CURRENT only replaces extras of a matching intent. A missing title falls
        // back to the app name; a missing message leaves the text empty.
        manager.notify(id, NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.side_notification)
                .setContentTitle(data["title"] ?: getString(R.string.app_name))
                .setContentText(data["message"])
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build())
    }

    companion object {
        private const val CHANNEL_ID = "push"
    }
}
