/*
 * Banner on the default TextBannerView layout whose initialize forwards only the CTA and dismiss
 * callbacks, with plain getString texts.
 */
package com.valvalio.android.payments

import android.content.Context
import android.util.AttributeSet
import com.valvalio.android.brarelia.presentation.banners.TextBannerView

class PayPalIntroBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextBannerView(context, attrs, defStyleAttr) {

    fun initialize(ctaListener: () -> Unit, dismissListener: () -> Unit) {
        // Unlike the onboarding and coming-soon banners, these strings skip getHtmlString and pass
        // true rather than false.
        super.initialize(
            context.getString(R.string.paypal_intro_banner_title),
            context.getString(R.string.paypal_intro_banner_description),
            context.getString(R.string.paypal_intro_banner_cta),
            "#1F9BDE",
            true,
            ctaListener,
            dismissListener
        )
    }
}
