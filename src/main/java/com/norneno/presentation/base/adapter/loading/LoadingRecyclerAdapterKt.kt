package com.norneno.presentation.base.adapter.loading

/**
 * View type id for the loading row; it must not equal any other view type used in the same
 * adapter.
 */
const val TYPE_LOADING = 100
