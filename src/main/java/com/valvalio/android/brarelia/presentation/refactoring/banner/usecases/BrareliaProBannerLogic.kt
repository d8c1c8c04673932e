/*
 * Decides whether the Brarelia Pro banner may be shown and records dismissals, using a
 * DismissCounter keyed by the banner id. Before checking the counter, eligibleToShow copies state
 * from two older preference keys into it. It then asks for the QuickbooksSync subscription and
 * reads the Pro model inside the filter, once that result arrives. The banner is emitted only when
 * neither is active.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class BrareliaProBannerLogic @Inject constructor(
    private val preferenceStore: PreferenceStore,
    private val wallClock: WallClock,
    private val getUserSubscription: GetActiveSubscriptionUseCase,
    private val brareliaProUseCase: BrareliaProUseCase
) : BannerLogicUseCase {

    /**
     * Replaced with a fresh counter on each eligibleToShow call, so onDismissClick acts on the
     * counter from the latest call.
     */
    private lateinit var bannerDismissCounter: DismissCounter

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        bannerDismissCounter = DismissCounter(
            preferenceStore,
            wallClock,
            3,
            banner.id
        )

        // Carry over dismiss state stored under the older preference keys
        bannerDismissCounter.migrateLegacyDismissKeys(
            "BRARELIA_PRO_BANNER_LAST_DISMISSED",
            "BRARELIA_PRO_BANNER_DISMISSED_COUNT"
        )

        // Runs after the migration so that dismissals saved under the older keys already count
        // here.
        if (!bannerDismissCounter.shouldShow()) {
            return Maybe.empty()
        }

        // Shown only when the user has neither a Brarelia Pro subscription nor QuickbooksSync.
        return getUserSubscription.isSubscribed(NamedBillingFeature.QuickbooksSync)
            .filter { quickBooksSubscribed ->
                !brareliaProUseCase.getBrareliaProModel().userSubscribed && !quickBooksSubscribed
            }
            .map { banner }
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        // Throws if eligibleToShow has not yet set the lateinit counter.
        bannerDismissCounter.dismiss()
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
    }
}
