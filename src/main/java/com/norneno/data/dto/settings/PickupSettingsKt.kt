@file:JvmName("PickupSettingsKt")

package com.norneno.data.dto.settings

/**
 * Null settings count as disabled, so callers need no separate null check.
 */
fun PickupSettings?.isEnabled() = this?.isEnable ?: false
