/*
 * Typed response whose about property just exposes the base data payload.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.about.About

class AboutResponse : BaseResponse<About>() {
    val about: About?
        get() = data
}
