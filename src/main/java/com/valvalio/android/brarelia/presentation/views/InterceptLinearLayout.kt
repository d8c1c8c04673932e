/*
 * Vertical layout that, while a listener is set, intercepts every touch gesture before its
 * children see it and reports it through the listener.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return listener?.let {
            listener?.onInterceptTouch()
            true
        } ?: super.onInterceptTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener on detach drops the reference to the host and restores normal
        // touch delivery if the view is reattached.
        listener = null
    }

    interface Listener {
        fun onInterceptTouch()
    }

    var listener: Listener? = null
}
