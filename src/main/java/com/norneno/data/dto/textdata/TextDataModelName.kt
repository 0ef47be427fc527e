/*
 * Lists the named text fields of the app's forms and order details, pairing each with an Android
 * string resource id in hintResId. Entries declared with empty parentheses take the default,
 * R.string.app_name, so COUNTRY, CITY, DISTRICT and ORDER_HISTORY all share that one resource.
 */
package com.norneno.data.dto.textdata

import com.norneno.R

/**
 * The default applies only when an entry passes no argument, and each entry's resource id is fixed
 * when the enum is defined.
 */
enum class TextDataModelName(val hintResId: Int = R.string.app_name) {
    SENDER_NAME(R.string.personal_info_name),
    SENDER_PHONE(R.string.personal_info_mobile),
    SENDER_EMAIL(R.string.personal_info_email),
    RECIPIENT_NAME(R.string.personal_info_recipient_name),
    RECIPIENT_PHONE(R.string.personal_info_recipient_phone),
    POSTCARD(R.string.personal_info_postcard),
    STREET(R.string.personal_info_street),
    HOME(R.string.personal_info_house),
    HOUSING(R.string.personal_info_corpus),
    ENTRANCE(R.string.personal_info_entrance),
    ENTRANCE_CODE(R.string.personal_info_entrance_code),
    FLOOR(R.string.personal_info_floor),
    APARTMENT(R.string.personal_info_apartment),
    DISCOUNT(R.string.personal_info_discount),
    PERSONS(R.string.personal_info_person),
    COMMENT(R.string.personal_info_comment),
    CHANGE(R.string.personal_info_sdachas),
    ADDRESS_NAME(R.string.address_name),
    ADDRESS_TYPE(R.string.address_type),
    ADDRESS_DISTRICT(R.string.location_district),
    SELECT_ADDRESS(R.string.personal_info_select_chose_address),
    PAYMENT_TYPE(R.string.personal_info_payment_methods_selected),
    PRE_ORDER_DELIVER_TO(R.string.personal_info_deliver_to),
    PRE_ORDER_PREPARE_FOR(R.string.personal_info_prepare_for),
    PICKUP(R.string.personal_info_address_pickup),
    SELECT_LOCATION(R.string.title_change_location),
    ZIP_CODE(R.string.personal_info_zip_code),
    /**
     * These three location entries carry no resource of their own and resolve to
     * R.string.app_name.
     */
    COUNTRY(),
    CITY(),
    DISTRICT(),
    ORDER_TIME(R.string.history_details_date),
    ORDER_STATUS(R.string.history_details_status),
    ORDER_HISTORY(),
    ORDER_DISTRICT(R.string.history_details_delivery_district),
    ORDER_DISCOUNT(R.string.history_details_discount),
    ORDER_DISCOUNT_PICKUP(R.string.history_details_discount_pickup),
    ORDER_TOTAL(R.string.history_details_total)
}
