/*
 * Decides what the PayPal help screen shows from the source it was opened from, and handles its
 * clicks. On start it takes a phone support number from an experiment variant and turns live chat
 * on only for PAYPAL_STEPS. Each click sends an analytics event tagged with the mapped source and
 * asks the view to act.
 */
package com.valvalio.android.payments.help

import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.PayPalPhoneNumberSettings
import com.valvalio.android.brarelia.domain.experiments.PayPalPhoneNumberSteps
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event.PayPalHelpSectionBIEvents
import com.valvalio.android.payments.help.Source.PAYPAL_INTRO
import com.valvalio.android.payments.help.Source.PAYPAL_SETTINGS
import com.valvalio.android.payments.help.Source.PAYPAL_STEPS
import javax.inject.Inject

class PayPalHelpPresenter @Inject constructor(
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val brareliaExperiment: Experiment,
    private val view: PayPalHelpContract.View,
    private val source: Source
) : PayPalHelpContract.Presenter {

    override fun start() {
        val paypalPhoneSupportNumber = getPayPalPhoneSupportNumber()
        view.showPayPalPhoneNumber(paypalPhoneSupportNumber)

        val showLiveChat = source == PAYPAL_STEPS
        view.showLiveChat(showLiveChat)
    }

    /**
     * The variant's name itself is used as the number; PAYPAL_INTRO yields an empty string, which
     * the view treats as no number.
     */
    private fun getPayPalPhoneSupportNumber(): String {
        return when (source) {
            PAYPAL_STEPS -> brareliaExperiment.getVariant(PayPalPhoneNumberSteps).name
            PAYPAL_SETTINGS -> brareliaExperiment.getVariant(PayPalPhoneNumberSettings).name
            else -> ""
        }
    }

    override fun liveChatClicked() {
        val biSource = source.eventSource()
        analyticsTrackingService.sendEvent(PayPalHelpSectionBIEvents.LiveChatClicked(biSource))
        view.openChatActivity()
    }

    /**
     * Looks the variant up again instead of reusing the value shown in start.
     */
    override fun payPalPhoneClicked() {
        view.dialPayPalPhone(getPayPalPhoneSupportNumber())
        analyticsTrackingService.sendEvent(PayPalHelpSectionBIEvents.PayPalPhoneClicked(source.eventSource()))
    }

    override fun onFaqClick() {
        analyticsTrackingService.sendEvent(PayPalHelpSectionBIEvents.PayPalFAQClicked(source.eventSource()))
        view.showPaymentsHelpCenterCategory()
    }

    /**
     * Maps the screen's Source onto the analytics enum; the when is exhaustive, so a new Source
     * constant must be added here too.
     */
    private fun Source.eventSource(): PayPalHelpSectionBIEvents.Source {
        return when (this) {
            PAYPAL_INTRO -> PayPalHelpSectionBIEvents.Source.PAYPAL_INTRO
            PAYPAL_STEPS -> PayPalHelpSectionBIEvents.Source.PAYPAL_STEPS
            PAYPAL_SETTINGS -> PayPalHelpSectionBIEvents.Source.PAYPAL_SETTINGS
        }
    }
}
