/*
 * Decides the intro screen's behaviour from one nullable subscription flag that is fixed at
 * construction. When the flag is true, the view shows the connect wording and the CTA opens the
 * QuickBooks sign-in page. Otherwise the view shows the upgrade wording, and the CTA logs a
 * GetStarted event and starts sign-up. Back presses are logged as a Later event. After a
 * successful sign-up, the view is asked to show the sync screen.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro

import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import javax.inject.Inject

class QuickbooksSyncIntroPresenter @Inject constructor(private val view: QuickbooksSyncIntroContract.View,
                                                       private val tracker: AnalyticsTrackingService,
                                                       private val subscribed: Boolean?,
                                                       private val brareliaExperiment: Experiment): QuickbooksSyncIntroContract.Presenter {
    override fun start() {
        // Comparing with true makes null behave like false.
        if (subscribed == true) {
            view.showSubscribedViews()
        } else {
            view.showNotSubscribedViews()
        }
    }

    override fun quickbooksIntroCTAClicked() {
        if (subscribed == true) {
            view.openConnectToQBFlow()
        } else {
            tracker.sendEvent(Event.QuickbooksGetStarted(Event.QuickbooksGetStarted.UserEvent.GetStarted))
            view.goToSaasSusbcriptionSignUpFlow(Event.SaasSubscriptionEvent.Source.QUICKBOOKS_TAB)
        }
    }

    /**
     * subscribed is not updated here, so only the view swap reflects the new state.
     */
    override fun brareliaProSubscribed() {
        view.openQuickbooksSyncFragment()
    }

    override fun learnMoreClicked() {
        view.goToLearnMore()
    }

    override fun onBackPressed() {
        tracker.sendEvent(Event.QuickbooksGetStarted(Event.QuickbooksGetStarted.UserEvent.Later))
    }
}
