/*
 * Decides whether the QuickBooks upgrade banner may be shown and records dismissals through a
 * DismissCounter keyed by the banner id. Once the counter allows showing, eligibleToShow pairs the
 * BrareliaPro and QuickbooksSync subscription checks. It emits the banner only when the user lacks
 * BrareliaPro but has QuickbooksSync. The counter exists only after eligibleToShow has run, so a
 * dismiss must come after it.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe
import io.reactivex.rxkotlin.zipWith

import javax.inject.Inject

class BrareliaProQBUpgradeBannerLogic @Inject constructor(
        private val preferenceStore: PreferenceStore,
        private val wallClock: WallClock,
        private val getUserSubscription: GetActiveSubscriptionUseCase
) : BannerLogicUseCase {

    private lateinit var bannerDismissCounter: DismissCounter

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        bannerDismissCounter = DismissCounter(
                preferenceStore,
                wallClock,
                3,
                banner.id
        )

        if (!bannerDismissCounter.shouldShow()) {
            return Maybe.empty()
        }

        // zipWith waits for both checks and yields a Pair. For example, Pro false with QB true
        // passes, while Pro true with QB true, or both false, gives an empty Maybe.
        return getUserSubscription.isSubscribed(NamedBillingFeature.BrareliaPro)
                .zipWith(getUserSubscription.isSubscribed(NamedBillingFeature.QuickbooksSync))
                .filter { (hasBrareliaProSubscription, hasQBSubscription) -> hasBrareliaProSubscription.not() && hasQBSubscription }
                .map { banner }
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        bannerDismissCounter.dismiss()
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
    }
}
