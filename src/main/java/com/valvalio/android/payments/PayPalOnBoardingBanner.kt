/*
 * Banner on the default TextBannerView layout; initialize loads the title, description and CTA
 * through getHtmlString and forwards the CTA and dismiss callbacks.
 */
package com.valvalio.android.payments

import android.content.Context
import android.util.AttributeSet
import com.valvalio.android.brarelia.presentation.banners.TextBannerView
import com.valvalio.android.brarelia.utils.getHtmlString

class PayPalOnBoardingBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextBannerView(context, attrs, defStyleAttr) {

    fun initialize(ctaListener: () -> Unit, dismissListener: () -> Unit) {
        // Same hex string as the intro banner, but with false instead of true and with
        // HTML-processed texts.
        super.initialize(
            context.resources.getHtmlString(R.string.paypal_onboarding_banner_title),
            context.resources.getHtmlString(R.string.paypal_onboarding_banner_description),
            context.resources.getHtmlString(R.string.paypal_onboarding_banner_cta),
            "#1F9BDE",
            false,
            ctaListener,
            dismissListener
        )
    }
}
