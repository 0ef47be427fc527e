/*
 * Fetches a notification page for the current branch, passing timestampValue, the nullable lastId
 * and limit; getCacheKey is not overridden, so it stays null.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.NotificationResponse

class GetNotificationsCommand(context: Context, private val lastId: String?, private val limit: Int) : AbsCommand<NotificationResponse>(NotificationResponse::class.java, context) {

    override fun execute(): NotificationResponse {
        return createServiceForMainUrl().getNotifications(branchId, timestampValue, lastId, limit).execute().body()!!
    }
}
