/*
 * Banner view on its own coming-soon layout that fills the title, description and CTA from
 * resource strings run through getHtmlString. It also wires a third callback to the layout's
 * learn_more view.
 */
package com.valvalio.android.payments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valvalio.android.brarelia.presentation.banners.TextBannerView
import com.valvalio.android.brarelia.utils.getHtmlString

class PayPalComingSoonBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextBannerView(context, attrs, defStyleAttr, R.layout.coming_soon_banner_view) {

    fun initialize(
        ctaListener: () -> Unit,
        dismissListener: () -> Unit,
        learnMoreListener: () -> Unit
    ) {
        // Texts are read from resources on every call, and the hex string and false flag go to
        // TextBannerView unchanged.
        super.initialize(
            context.resources.getHtmlString(R.string.paypal_coming_soon_banner_title),
            context.resources.getHtmlString(R.string.paypal_coming_soon_banner_description),
            context.resources.getHtmlString(R.string.paypal_coming_soon_banner_cta),
            "#8F8F8F",
            false,
            ctaListener,
            dismissListener
        )
        // The coming-soon layout must contain a view with id learn_more, or this lookup has
        // nothing to attach to.
        findViewById<View>(R.id.learn_more).setOnClickListener {
            learnMoreListener()
        }
    }
}
