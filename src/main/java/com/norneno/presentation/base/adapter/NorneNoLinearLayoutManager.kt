/*
 * A LinearLayoutManager with the default vertical, non-reversed layout and no behaviour of its
 * own.
 */
package com.norneno.presentation.base.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class NorneNoLinearLayoutManager(context: Context) : LinearLayoutManager(context)
