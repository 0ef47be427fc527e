package com.norneno.data.ws.services

import android.content.Context
import com.norneno.domain.controller.IController

/**
 * Keeps the device's push registration up to date. To be completed by the push issue.
 */
class UpdateDataService(private val context: Context, private val controller: IController)
