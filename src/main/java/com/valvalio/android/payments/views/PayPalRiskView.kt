/*
 * Shows the PayPal risk banner as a card inflated from its layout and forwards taps to a
 * PayPalRiskListener. initialize must be called to wire the taps, and until then clicks do
 * nothing. Detaching from the window drops the stored listener.
 */
package com.valvalio.android.payments.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.valvalio.android.payments.R

/**
 * View for PayPal risk, with a click listener
 */
class PayPalRiskView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attributes, defStyleAttr) {

    private var listener: PayPalRiskListener? = null

    init {
        inflate(context, R.layout.layout_paypal_risk_view, this)
    }

    fun initialize(listener: PayPalRiskListener) {
        this.listener = listener

        // The banner container and the arrow image both report the same single callback.
        findViewById<ConstraintLayout>(R.id.risk_banner_container).setOnClickListener {
            listener.onBannerClick()
        }

        findViewById<ImageView>(R.id.action_next).setOnClickListener {
            listener.onBannerClick()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }
}
