/*
 * Decides whether the usage-limit banner in settings is shown and which click event it sends.
 * eligibleToShow passes only users under the document limit and checks whether any payments
 * provider exists for their locale. It stores the user and that flag for onCtaClick. The banner it
 * emits has the remaining credits filled in.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.payments.UserUtils

import io.reactivex.Maybe

import javax.inject.Inject

class SettingsUsageLimitBannerLogic @Inject constructor(
    private val paymentsRepository: PaymentsRepository,
    private val userRepository: UserRepository,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val userSettingsRepository: UserSettingsRepository
) : BannerLogicUseCase {

    /**
     * Set by the last eligibility check: the user, and whether online payments are offered in the
     * user's locale (more documents come with payments, otherwise only with an upgrade).
     */
    private var user: User? = null
    private var paymentsOffered = false

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        return userRepository.get()
            .firstElement()
            .filter { it.subjectToUsageLimit }
            .flatMap { user ->
                userSettingsRepository.get()
                    .flatMap { settings -> paymentsRepository.get(locale = settings.localeEnum) }
                    .map { providers -> providers.isNotEmpty() }
                    .onErrorReturn { false }
                    .toMaybe()
                    .map { offered ->
                        this.user = user
                        // Unlike the document banner, any provider counts here, connected or not.
                        // A failed settings or providers lookup counts as not offered, so the
                        // banner still shows and a click is tracked as an upgrade.
                        paymentsOffered = offered
                        banner.withCreditsLeft(user.creditsLeft)
                    }
            }
    }

    /**
     * The banner stays dismissed only for this screen; it is shown again while the limit applies.
     */
    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        // No event is sent before a successful eligibility check; a missing creation date reports
        // an account age of 0.
        val user = user ?: return
        val accountAge = user.createdAt?.let { UserUtils.getAccountAge(it) } ?: 0
        // The upgrade event carries no credit count.
        analyticsTrackingService.sendEvent(
            if (paymentsOffered) Event.UsageLimitBIEvent.SettingsBannerGetMoreCtaClicked(user.creditsLeft, accountAge)
            else Event.UsageLimitBIEvent.SettingBannerUpgradeCtaClicked(accountAge)
        )
    }
}
