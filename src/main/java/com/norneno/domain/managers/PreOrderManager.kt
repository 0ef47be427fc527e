package com.norneno.domain.managers

import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isAlways

/**
 * Whether an order must be a pre-order: always, when the settings say so, or while the district
 * is closed.
 */
class PreOrderManager(val regionalSettings: RegionalSettings?, val deliveryManager: DeliveryManager) {

    val isPreOrderRequired: Boolean
        get() = regionalSettings?.preOrderSettings.isAlways() || deliveryManager.checkInNotWork()
}
