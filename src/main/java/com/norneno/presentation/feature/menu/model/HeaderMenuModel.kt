package com.norneno.presentation.feature.menu.model

/**
 * What the menu's header shows: the minimum order, the delivery time, the delivery cost and the
 * sum from which delivery is free, each with whether it shows.
 */
class HeaderMenuModel(val minSum: Double,
                      val timeDelivery: Int,
                      val isShowTimeDelivery: Boolean,
                      val deliveryCost: String,
                      val isShowingDeliveryCost: Boolean,
                      val minSumFreeDelivery: Double,
                      val isShowingMinFDeliveryCost: Boolean)
