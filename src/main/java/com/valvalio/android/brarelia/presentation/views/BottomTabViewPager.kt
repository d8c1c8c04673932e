/*
 * A ViewPager whose pages cannot be swiped: it refuses touch handling and reports no horizontal
 * scrolling, so pages change only from code.
 */
package com.valvalio.android.brarelia.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BottomTabViewPager(
    context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {

    /**
     * Nothing in this class sets this to true, so both touch overrides always return false.
     */
    private var pagingEnabled = false

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }
}
