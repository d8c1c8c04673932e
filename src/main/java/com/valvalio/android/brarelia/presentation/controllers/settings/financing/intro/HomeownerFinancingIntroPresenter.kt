/*
 * Turns the Done tap into an analytics event and then calls the view's showNextScreen. The view is
 * the fragment that was handed to the injection component.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import javax.inject.Inject

class HomeownerFinancingIntroPresenter @Inject constructor(
        private val view: HomeownerFinancingIntroContract.View,
        private val trackingService: AnalyticsTrackingService
) : HomeownerFinancingIntroContract.Presenter {

    override fun onDoneClicked() {
        trackingService.sendEvent(Event.FinancingGetStartedClicked)
        view.showNextScreen()
    }
}
