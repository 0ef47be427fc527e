/*
 * Gathers the push registration work behind three calls. registerApplication hands a command to
 * the controller. updateToken and sendToken go through one StatisticManager built from the same
 * context and controller. Globals calls updateToken at startup, and the messaging service calls
 * sendToken when the token is replaced.
 */
package com.norneno.data.ws.services

import android.content.Context
import com.norneno.domain.command.RegisterApplicationCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.managers.StatisticManager
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the device's push registration on the server up to date.
 */
class UpdateDataService(private val context: Context, private val controller: IController) {

    /**
     * Built once per service, so updateToken and sendToken share one manager.
     */
    private val statisticManager = StatisticManager(context, controller)

    /**
     * Registers the push token for the current branch; after a location change the old
     * registration is dropped first.
     */
    fun registerApplication(unregisterApplication: Boolean) {
        controller.execute(RegisterApplicationCommand(context, unregisterApplication))
    }

    /**
     * Sends the token when none was sent yet or the app was updated. Getting the token blocks, so
     * this runs on the io thread.
     */
    fun updateToken() {
        // Returns at once; a failure is logged through CrashlyticsManager and never reaches the
        // caller.
        Completable.fromAction { statisticManager.run() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, CrashlyticsManager::logThrowable)
    }

    /**
     * A token the push service replaced is sent and stored at once.
     */
    fun sendToken(pushToken: String) {
        statisticManager.sendToken(pushToken)
    }
}
