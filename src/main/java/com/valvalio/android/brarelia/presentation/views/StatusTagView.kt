/*
 * Shows a text label on a rounded background whose colour is set through setBackgroundColor. That
 * method recolours the GradientDrawable rather than replacing the background.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.valvalio.android.brarelia.R

class StatusTagView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val drawableForBackground = GradientDrawable()
    private var backgroundColorCache = -1

    var text = ""
        set(value) {
            findViewById<TextView>(R.id.status_label).text = value
            field = value
        }

    init {
        View.inflate(context, R.layout.view_status_tag, this)
        ViewCompat.setBackground(this, drawableForBackground)
        // The corner radius is 5 pixels, not dp.
        drawableForBackground.cornerRadius = 5f
    }

    override fun setBackgroundColor(color: Int) {
        // Skips setColor when the colour equals the last one applied.
        if (backgroundColorCache != color) {
            backgroundColorCache = color
            drawableForBackground.setColor(color)
        }
    }
}
