/*
 * Centered vertical error message with a retry button. The constructor inflates the error layout
 * into this view and sets the label from android:text. Callers reach the button through
 * retryButton to attach a retry action.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.valvalio.android.widgets.R

class ErrorView(context: Context,
                attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        initialize(context, attrs)
    }

    /**
     * Resolved on first access and cached; it relies on init having already inflated the layout.
     */
    val retryButton by lazy { findViewById<Button>(R.id.error_view_retry_button) }

    private fun initialize(context: Context, attrs: AttributeSet) {
        View.inflate(context, R.layout.error_view, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            findViewById<TextView>(R.id.error_view_label).text = getString(0)
            recycle()
        }
    }

}
