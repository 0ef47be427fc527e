/*
 * Response whose notifications property exposes data as a Notification list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.Notification

class NotificationResponse : BaseResponse<List<Notification>>() {
    val notifications: List<Notification>?
        get() = data
}
