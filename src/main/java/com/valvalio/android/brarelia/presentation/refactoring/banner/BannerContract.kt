/*
 * Defines the two sides of the banner screen. View shows or hides a banner at its location,
 * navigates to destinations, and opens the upgrade screen for a result. Presenter is started with
 * a view and a lifecycle scope provider, then receives dismiss clicks, call-to-action clicks
 * carrying a payment source, and activity results.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProV2Destination
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

interface BannerContract {
    interface View {
        val bannerLocation: BannerLocation

        fun show(banner: Banner)

        fun show(destination: Destination)

        fun hide()

        fun openBrareliaEliteActivityForResult(source: BrareliaProV2Destination.Source)
    }

    interface Presenter {
        fun start(view: BannerContract.View, scopeProvider: LifecycleScopeProvider<*>)

        fun onDismissClick()

        fun onCtaClick(source: PaymentSource)

        fun onActivityResult(requestCode: Int, resultCode: Int)
    }
}
