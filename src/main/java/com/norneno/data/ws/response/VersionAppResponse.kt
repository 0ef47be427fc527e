/*
 * Version check reply exposing new_version as version.
 */
package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

class VersionAppResponse : BaseResponse<VersionAppResponse.Data>() {

    class Data {
        @SerializedName("new_version")
        var version: String? = null
    }

    val version: String?
        get() = data?.version

    /**
     * Also true when data or version is null, since only the literal "no" counts as no update.
     */
    val isExistNewVersion: Boolean
        get() = "no" != data?.version
}
