/*
 * Decides whether a banner may be shown to users who already hold the BrareliaPro billing feature,
 * and records dismissals. eligibleToShow builds a DismissCounter keyed by the banner id. It
 * returns an empty Maybe when that counter declines, and otherwise emits the banner only if the
 * subscription check comes back true. The counter field is created in eligibleToShow, so that
 * method must run before onDismissClick.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class BrareliaEliteIntroBannerLogic @Inject constructor(
        private val preferenceStore: PreferenceStore,
        private val getUserSubscription: GetActiveSubscriptionUseCase,
        private val wallClock: WallClock
) : BannerLogicUseCase {

    /**
     * Rebuilt on every eligibleToShow call for the banner passed in; a dismiss before any such
     * call throws because the lateinit field is still unset.
     */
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

        // Shown only to users who already have the BrareliaPro feature. A false result filters to
        // empty.
        return getUserSubscription.isSubscribed(NamedBillingFeature.BrareliaPro)
                .filter { hasBrareliaProSubscription -> hasBrareliaProSubscription }
                .map { banner }
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        bannerDismissCounter.dismiss()
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
    }
}
