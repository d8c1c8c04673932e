/*
 * Runs the rewards banner in settings and holds rewardsBannerEligible, the check shared with the
 * invoice rewards banner. Each banner passes its own dismissal key, so dismissing one leaves the
 * other eligible. Each also sends its own loaded and click events.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class SettingsBrareliaRewardsBannerLogic @Inject constructor(
    private val preferenceStore: PreferenceStore,
    private val getUserSubscription: GetActiveSubscriptionUseCase,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val brareliaRewardsRepository: BrareliaRewardsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val brareliaExperiment: Experiment
) : BannerLogicUseCase {

    /**
     * The loaded event fires only when the shared check emits the banner.
     */
    override fun eligibleToShow(banner: Banner): Maybe<Banner> =
        rewardsBannerEligible(banner, "brarelia_rewards_settings_is_dismissed", preferenceStore, getUserSubscription,
            brareliaRewardsRepository, userSettingsRepository, brareliaExperiment)
            .doOnSuccess { analyticsTrackingService.sendEvent(Event.BrareliaRewardsBIEvent.RewardsSettingsBannerLoaded) }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        // The same key as passed in eligibleToShow; after this, the shared check returns empty at
        // once.
        preferenceStore.setBoolean("brarelia_rewards_settings_is_dismissed", true)
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        analyticsTrackingService.sendEvent(Event.BrareliaRewardsBIEvent.RewardsSettingsBannerCtaClicked)
    }
}

/**
 * The rewards banners show while the rewards experiment is on, the locale is the US, the user has
 * Brarelia Pro, rewards onboarding is not complete and the banner was not dismissed (dismissKey).
 */
internal fun rewardsBannerEligible(
    banner: Banner,
    dismissKey: String,
    preferenceStore: PreferenceStore,
    getUserSubscription: GetActiveSubscriptionUseCase,
    brareliaRewardsRepository: BrareliaRewardsRepository,
    userSettingsRepository: UserSettingsRepository,
    brareliaExperiment: Experiment
): Maybe<Banner> {
    // These two checks run when the function is called, not when the returned Maybe is subscribed.
    // A dismissal made after the call therefore does not change a Maybe already returned. The ==
    // true treats a null preference as not dismissed.
    if (preferenceStore.getBoolean(dismissKey, false) == true ||
        !brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.BrareliaRewardsVisible)) {
        return Maybe.empty()
    }
    // Each filter ends the chain empty, so each later request is made only if the earlier
    // condition held. The order is locale, then Pro subscription, then the first onboarding
    // status.
    return userSettingsRepository.get()
        .filter { it.localeEnum == BrareliaLocale.UnitedStates }
        .flatMap { getUserSubscription.isSubscribed(NamedBillingFeature.BrareliaPro).toMaybe() }
        .filter { hasBrareliaPro -> hasBrareliaPro }
        .flatMap { brareliaRewardsRepository.getOnboardingStatus().firstElement() }
        .filter { status -> status.data?.onboardingComplete == false }
        .map { banner }
}
