/*
 * Decides whether a PayPal badge shows. Once dismissed it emits false; otherwise it emits true
 * only when the banner use case yields a known banner type. Seen flags persist in preferences, and
 * a relay seeded from them drives state. dismissBadge stores the flags and pushes true, so state
 * then emits false. With PayPalIntroV2 both banner and bottom-sheet flags count, otherwise only
 * the banner flag.
 */
package com.valvalio.android.brarelia.domain.payment

import com.jakewharton.rxrelay2.BehaviorRelay
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import io.reactivex.Observable
import javax.inject.Inject

class PayPalBadgingService @Inject constructor(
    private val payPalBannerUseCase: PayPalBannerUseCase,
    brareliaExperiment: Experiment,
    preferenceStore: PreferenceStore
) :
        BadgingService() {

    private var bannerBadgeSeen by DelegatedPreference(preferenceStore, "paypal_banner_badge_seen", false)
    private var bottomSheetBadgeSeen by DelegatedPreference(preferenceStore, "paypal_bottomsheet_badge_seen", false)

    /**
     * Read once on first use, so this instance keeps one version even if the experiment changes
     * later.
     */
    private val bottomSheetVersion by lazy { brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.PayPalIntroV2) }

    /**
     * With PayPalIntroV2 starts true only when both flags were stored as seen. Without it dismissing sets
     * only the banner flag, so only that flag is read.
     */
    private val badgeSeenPublisher by lazy { BehaviorRelay.createDefault(if (bottomSheetVersion) bannerBadgeSeen && bottomSheetBadgeSeen else bannerBadgeSeen) }

    override val state: Observable<Boolean>
        get() = badgeSeenPublisher.flatMap { badgeSeen ->
            if (badgeSeen) Observable.just(false) else {
                // An empty use-case result becomes Unknown, which maps to false, so only a known
                // banner type shows the badge.
                payPalBannerUseCase.execute().toSingle(PayPalBannerType.Unknown).flatMapObservable { Observable.just(it != PayPalBannerType.Unknown) }
            }
        }

    override fun dismissBadge() {
        if (bottomSheetVersion) {
            bannerBadgeSeen = true
            bottomSheetBadgeSeen = true
        } else {
            bannerBadgeSeen = true
        }

        // Store the flags before pushing, so a later instance seeds its relay as seen.
        badgeSeenPublisher.accept(true)
    }
}
