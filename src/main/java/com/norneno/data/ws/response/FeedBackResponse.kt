/*
 * Response whose feedBacks property exposes data as a FeedBack list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.feedback.FeedBack

class FeedBackResponse : BaseResponse<List<FeedBack>>() {
    val feedBacks: List<FeedBack>?
        get() = data
}
