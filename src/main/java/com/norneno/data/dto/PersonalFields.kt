/*
 * Lists sections of personal and order-history screens, each constant returning the string
 * resource id of its heading. Gson maps the five annotated constants from lowercase JSON names;
 * COMMON_INFORMATION, BASKET and HISTORY_OPERATION carry no annotation, so Gson matches them by
 * their constant names.
 */
package com.norneno.data.dto

import com.norneno.R
import com.google.gson.annotations.SerializedName

enum class PersonalFields {

    COMMON_INFORMATION {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int =
            R.string.history_details_common_information
    },

    /**
     * Only SENDER reads isEnterprise: true gives personal_info_contact, false gives
     * personal_info_sender.
     */
    @SerializedName("sender") SENDER {
        override fun getDescription(isEnterprise: Boolean): Int =
            if (isEnterprise) R.string.personal_info_contact else R.string.personal_info_sender
    },

    @SerializedName("recipient") RECIPIENT {
        override fun getDescription(isEnterprise: Boolean): Int = R.string.personal_info_recipient
    },

    @SerializedName("address") ADDRESS {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int = R.string.personal_info_delivery_address
    },

    @SerializedName("additional") ADDITIONAL {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int = R.string.personal_info_additional
    },

    @SerializedName("prepayment") PREPAYMENT {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int = R.string.personal_info_pre_payment
    },

    BASKET {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int = R.string.history_details_basket
    },

    HISTORY_OPERATION {
        @Suppress("UNUSED_PARAMETER")
        override fun getDescription(isEnterprise: Boolean): Int =
            R.string.history_details_history_operation
    };

    /**
     * isEnterprise defaults to false, so getDescription() on SENDER yields personal_info_sender.
     */
    abstract fun getDescription(isEnterprise: Boolean = false): Int
}
