/*
 * Decides whether the Elite upsell banner in settings is shown. It emits the banner for a user
 * whose banner preference allows it and who has no Elite subscription, and records a
 * feature-viewed event.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class SettingsBrareliaProEliteBannerLogic @Inject constructor(
    private val getUserSubscription: GetActiveSubscriptionUseCase,
    private val userRepository: UserRepository,
    private val analyticsTrackingService: AnalyticsTrackingService
) : BannerLogicUseCase {

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        // Shown to users who take the subscription banner and have no Elite subscription yet.
        return userRepository.get()
            .firstElement()
            .filter { it.preferSaasBanner != false }
            .flatMap { getUserSubscription.isSubscribed(NamedBillingFeature.BrareliaProElite).toMaybe() }
            .filter { hasEliteSubscription -> !hasEliteSubscription }
            .map {
                // A side effect of the map, so the event is sent each time the check passes.
                analyticsTrackingService.sendEvent(Event.BrareliaProEvent.SaasFeatureViewed(
                    NamedBillingFeature.BrareliaProElite.value, Event.SaasSubscriptionEvent.Source.SETTINGS_BANNER))
                banner
            }
    }

    /**
     * Nothing is stored, so a dismissal does not affect later eligibility checks.
     */
    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
    }
}
