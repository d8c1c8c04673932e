/*
 * A labelled button built from an inflated layout. Its label and button text come from XML
 * attributes, and its clicks go to a callback that can be replaced.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.valvalio.android.brarelia.R

class ButtonWithLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This has no backing field, so setting it in init is safe.
     */
    private var labelText: CharSequence
        get() = findViewById<TextView>(R.id.labelTextView).text
        set(value) {
            findViewById<TextView>(R.id.labelTextView).text = value
        }

    var buttonText: CharSequence
        get() = findViewById<TextView>(R.id.buttonTextView).text
        set(value) {
            findViewById<TextView>(R.id.buttonTextView).text = value
        }

    init {
        // Inflation must come before the lookups and the property setters below, which find their
        // TextViews by id on each access.
        inflate(context, R.layout.view_button_with_label, this)

        findViewById<TextView>(R.id.buttonTextView)
            .setOnClickListener { onClickListener() }
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.ButtonWithLabel,
                0,
                0
            )
            // A missing attribute gives empty text rather than null.
            labelText = array.getString(R.styleable.ButtonWithLabel_labelText) ?: ""
            buttonText = array.getString(R.styleable.ButtonWithLabel_buttonText) ?: ""
            array.recycle()
        }
    }

    var onClickListener: () -> Unit = {}
}
