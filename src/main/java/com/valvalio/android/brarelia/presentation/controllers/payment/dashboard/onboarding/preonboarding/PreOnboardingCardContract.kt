/*
 * The presenter takes resume and CTA-tap input, and the view opens a URL, shows an error or
 * finishes the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding

interface PreOnboardingCardContract {
    interface View {
        fun showExternalBrowser(url: String)
        fun showError(message: String?)
        fun finish()
    }
    interface Presenter {
        fun startEvent()
        fun onPreCtaCick()
    }
}
