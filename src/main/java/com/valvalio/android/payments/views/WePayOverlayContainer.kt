/*
 * Covers its area with a card overlay that takes all touches and reports presses to a listener. It
 * stays hidden until initialize supplies the listener and makes it visible. Detaching drops the
 * listener, so initialize has to run again before presses are reported.
 */
package com.valvalio.android.payments.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import com.valvalio.android.payments.R

@SuppressLint("ClickableViewAccessibility")
class WePayOverlayContainer(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    internal var wePayOverlayListener: WePayOverlayListener? = null
    /**
     * Looked up lazily on first access, after init has inflated the layout that contains it.
     */
    val contentContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.linear_layout_container) }

    init {
        inflate(context, R.layout.layout_we_pay_overlay, this)
        visibility = GONE

        findViewById<MaterialCardView>(R.id.card_view).setOnClickListener {
            wePayOverlayListener?.onOverlayClick()
        }
    }

    // Consumes every touch so the content underneath cannot be interacted with.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Reporting only on ACTION_DOWN gives one onOverlayClick per gesture, rather than one for
        // each move or up event.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            wePayOverlayListener?.onOverlayClick()
        }
        return true
    }

    fun initialize(wePayOverlayListener: WePayOverlayListener) {
        this.wePayOverlayListener = wePayOverlayListener
        visibility = VISIBLE
    }

    interface WePayOverlayListener {
        fun onOverlayClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        wePayOverlayListener = null
    }
}
