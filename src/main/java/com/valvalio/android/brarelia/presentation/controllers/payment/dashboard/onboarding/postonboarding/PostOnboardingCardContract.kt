/*
 * Splits the post-onboarding card into a presenter that handles dismissal and a view that hides
 * the card.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding

interface PostOnboardingCardContract {
    interface View {
        fun dismissCard()
    }
    interface Presenter {
        fun onCompletedBannerDismissed()
    }
}
