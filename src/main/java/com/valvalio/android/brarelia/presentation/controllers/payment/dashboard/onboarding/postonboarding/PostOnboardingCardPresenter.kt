/*
 * Handles dismissal of the post-onboarding card: it saves a dismissed flag in the preference store
 * and then asks the view to hide the card.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding

import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import javax.inject.Inject

class PostOnboardingCardPresenter @Inject constructor(
    private val view: PostOnboardingCardContract.View,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val userPreferenceStore: PreferenceStore,
) : PostOnboardingCardContract.Presenter {

    override fun onCompletedBannerDismissed() {
        // The flag is stored first, so the card is hidden only after its dismissal has been
        // recorded.
        userPreferenceStore.setBoolean(
            UserSharedPreferences.USER_BANNER_DISMISSED.key, true
        )
        view.dismissCard()
    }
}
