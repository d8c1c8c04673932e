/*
 * Presenter for the success screen. It receives the view, source and tier from the component. It
 * sends a settings-viewed analytics event built from the source's string form and the converted
 * tier, and it turns a CTA click into navigation.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success

import com.valvalio.android.brarelia.domain.pro.BrareliaProExtensions
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import javax.inject.Inject

class BrareliaProEliteSuccessPresenter @Inject constructor(
    private val view: BrareliaProEliteSuccessContract.View,
    private val source: Event.SaasSubscriptionEvent.Source,
    private val saasSubscriptionTier: SaasSubscriptionTier,
    private val analyticsTrackingService: AnalyticsTrackingService
) :
    BrareliaProEliteSuccessContract.Presenter {

    /**
     * The fragment calls this when the page becomes visible, either directly from
     * setUserVisibleHint or after the deferral in onViewCreated.
     */
    override fun logViewVisibleBIEvent() {
        analyticsTrackingService.sendEvent(
            Event.SaasSubscriptionEvent.SettingsViewed(
                source.toString(),
                with(BrareliaProExtensions) { saasSubscriptionTier.toEventTier() }
            )
        )
    }

    /**
     * Sends no analytics and leaves the navigation itself to the view.
     */
    override fun onCtaClicked() {
        view.showNextScreen()
    }
}
