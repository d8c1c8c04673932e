/*
 * Runs the rewards banner on invoices, sharing its eligibility rules with the settings rewards
 * banner through rewardsBannerEligible. It differs from that banner only in its dismissal
 * preference key and the analytics events it sends.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class InvoiceBrareliaRewardsBannerLogic @Inject constructor(
    private val preferenceStore: PreferenceStore,
    private val getUserSubscription: GetActiveSubscriptionUseCase,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val brareliaRewardsRepository: BrareliaRewardsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val brareliaExperiment: Experiment
) : BannerLogicUseCase {

    /**
     * The loaded event is sent on each emission, that is, only when every condition passes, and
     * again on each later eligible check.
     */
    override fun eligibleToShow(banner: Banner): Maybe<Banner> =
        rewardsBannerEligible(banner, "brarelia_rewards_invoice_is_dismissed", preferenceStore, getUserSubscription,
            brareliaRewardsRepository, userSettingsRepository, brareliaExperiment)
            .doOnSuccess { analyticsTrackingService.sendEvent(Event.BrareliaRewardsBIEvent.RewardsInvoiceBannerLoaded) }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        // Must match the key given to eligibleToShow. Once it is set, the shared check returns
        // empty, so this banner stays hidden. The settings rewards banner keeps its own key and is
        // unaffected.
        preferenceStore.setBoolean("brarelia_rewards_invoice_is_dismissed", true)
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        analyticsTrackingService.sendEvent(Event.BrareliaRewardsBIEvent.RewardsInvoiceBannerCtaClicked)
    }
}
