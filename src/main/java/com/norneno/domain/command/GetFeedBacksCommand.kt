/*
 * Fetches a feedback page for the current branch by limit and lastId, then reorders it before
 * returning.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.FeedBackResponse

class GetFeedBacksCommand(context: Context, private val limit: Int, private val lastId: String?) : AbsCommand<FeedBackResponse>(FeedBackResponse::class.java, context) {

    override fun execute(): FeedBackResponse {
        val response = createServiceForMainUrl().getFeedBacks(branchId, limit, lastId, timestampValue).execute().body()!!

        processFeedBacksResponse(response)
        return response
    }

    private fun processFeedBacksResponse(response: FeedBackResponse) {
        // Null or empty feedBacks leave the response as the server sent it; otherwise data gets a
        // new list sorted by date descending, so dates 1, 3, 2 become 3, 2, 1.
        val feedBacks = response.feedBacks ?: return

        if (feedBacks.isEmpty()) {
            return
        }

        // Newest first, as the server sends its pages.
        response.data = feedBacks.sortedByDescending { it.date }
    }

    override fun getCacheKey(): String {
        return "GetFeedBacksCommand" + limit + lastId
    }
}
