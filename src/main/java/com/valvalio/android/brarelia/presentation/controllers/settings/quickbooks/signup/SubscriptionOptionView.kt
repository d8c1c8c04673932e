/*
 * Compound view for one subscription choice: price, frequency label, an optional savings badge and
 * a radio button, inflated into this ConstraintLayout. Because onInterceptTouchEvent always
 * returns true, no child gets a touch, so a tap on any part of the view goes to this view's own
 * click listener. That listener calls the registered callback first and then checks this view's
 * radio button. A parent holding several options can therefore uncheck all of them in the callback
 * and still end up with only the tapped one checked.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.FeaturePlanProvider
import com.valvalio.android.brarelia.domain.billing.Frequency

/**
 * Reusable view to display Subscription information
 *
 * Also handles interactions with it
 */
class SubscriptionOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Both fields are lateinit, so reading either before a caller assigns it throws.
     */
    lateinit var planProvider: FeaturePlanProvider
    lateinit var planFrequency: Frequency
    /**
     * Defaults to a no-op, so a click before any callback is registered only checks the radio
     * button.
     */
    private var listener: () -> Unit = {}

    fun setOnCheckedChangedListener(listener: () -> Unit) {
        this.listener = listener
    }

    init {
        inflate(context, R.layout.view_subscription_option, this)

        findViewById<TextView>(R.id.savingTextView).background =
            VectorDrawableCompat.create(resources, R.drawable.background_green_orange_corner, null)
        // The order matters: the callback may uncheck every option, including this one, so
        // checking must come after it.
        setOnClickListener {
            listener.invoke()
            setChecked(true)
        }
    }

    /**
     * Each accessor looks up its child TextView again instead of caching a reference.
     */
    var priceText: CharSequence
        get() = findViewById<TextView>(R.id.priceTextView).text
        set(value) {
            val textView = findViewById<TextView>(R.id.priceTextView)
            textView.text = value
        }

    var frequency: CharSequence
        get() = findViewById<TextView>(R.id.frequencyTextView).text
        set(value) {
            val textView = findViewById<TextView>(R.id.frequencyTextView)
            textView.text = value
        }

    var saveText: CharSequence?
        get() = findViewById<TextView>(R.id.savingTextView).text
        set(value) {
            findViewById<TextView>(R.id.savingTextView).text = value
            // The badge is visible only for non-null, non-blank text: null or "  " hides it, and
            // "Save 10%" shows it.
            findViewById<TextView>(R.id.savingTextView).visibility =
                value?.let { if (value.isNotBlank()) View.VISIBLE else View.GONE } ?: View.GONE
        }

    /**
     * Only changes the radio button and never runs the callback, so checking an option in code
     * leaves the other options as they are.
     */
    fun setChecked(value: Boolean) {
        val radioButton = findViewById<RadioButton>(R.id.radioButton)
        radioButton.isChecked = value
    }

    // Children never receive touches; the whole view acts as one clickable option
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true
}
