package com.norneno.data.ws.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import javax.inject.Inject

/**
 * Receives push messages. To be completed by the push issue.
 */
class NorneNoMessagingService : Service() {

    @Inject
    lateinit var updateDataService: UpdateDataService

    override fun onBind(intent: Intent?): IBinder? = null
}
