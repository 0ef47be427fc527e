/*
 * Sends feedback text and its type for the current branch.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.SendFeedBackResponse

import java.util.Locale

class SendFeedBackCommand(context: Context, private val text: String, private val status: FeedBackType)
    : AbsCommand<SendFeedBackResponse>(SendFeedBackResponse::class.java, context) {

    override fun execute(): SendFeedBackResponse {
        // Locale.US keeps the lowercased name independent of the device locale: a constant ITEM
        // becomes item even under a Turkish locale.
        return createServiceForMainUrl().sendFeedBack(branchId, text, status.name.toLowerCase(Locale.US)).execute().body()!!
    }
}
