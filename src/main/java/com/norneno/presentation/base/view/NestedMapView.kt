/*
 * A map view that, on touch down, asks its parent to stop intercepting touch events so the parent
 * does not take over the gesture. It releases that request on touch up.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

class NestedMapView  @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : MapView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            null ->
                Unit
            MotionEvent.ACTION_UP ->
                parent.requestDisallowInterceptTouchEvent(false)

            MotionEvent.ACTION_DOWN ->
                parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
