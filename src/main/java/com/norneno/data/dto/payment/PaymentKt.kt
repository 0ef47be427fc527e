@file:JvmName("PaymentKt")

package com.norneno.data.dto.payment

const val KEY_CARD_ONLINE = "Visa/MasterCard(Online)"
const val KEY_CARD_COURIER = "Visa/MasterCard(Courier)"
/**
 * Private to this file, so Payment.isCash repeats the same literal.
 */
private const val KEY_CASH = "Cash"
