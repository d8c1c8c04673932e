/*
 * Decides whether the usage-limit banner on document lists and previews is shown, and tracks its
 * clicks. For users under the document limit, eligibleToShow checks whether any payments provider
 * in their locale has a connected account. It stores the user and that flag, which onCtaClick
 * later reads to choose its event. onDismissClick uses the DismissCounter built by the last
 * eligibility check, so it must follow eligibleToShow. The emitted banner has the user's remaining
 * credits filled in by withCreditsLeft.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import android.content.Context

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerDocumentCreditsLeftValidator
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.payments.UserUtils

import io.reactivex.Maybe

import javax.inject.Inject

class DocumentUsageLimitBannerLogic @Inject constructor(
    context: Context,
    private val preferenceStore: PreferenceStore,
    private val paymentsRepository: PaymentsRepository,
    private val userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val wallClock: WallClock
) : BannerLogicUseCase {

    /**
     * Assigned on each eligibleToShow call; because it is lateinit, reading it before the first
     * call throws.
     */
    private lateinit var bannerDismissCounter: DismissCounter

    /**
     * The user and whether a payments account is connected, as of the last eligibility check; read
     * by onCtaClick for its analytics event.
     */
    private var user: User? = null
    private var hasPaymentsAccount = false

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        // Rebuilt on every check from the banner's id; onDismissClick uses whichever counter the
        // last check built.
        bannerDismissCounter = DismissCounter(preferenceStore, wallClock, 1, banner.id)

        // A dismissed banner comes back the next day, while the limit still applies.
        if (bannerDismissCounter.dismissedToday()) {
            return Maybe.empty()
        }

        // Shown only to users subject to the monthly document limit, with the credits left merged in.
        return userRepository.get()
            .firstElement()
            .filter { it.subjectToUsageLimit }
            .flatMap { user ->
                userSettingsRepository.get()
                    .flatMap { settings -> paymentsRepository.get(locale = settings.localeEnum) }
                    .map { providers -> providers.any { it.account != null } }
                    .onErrorReturn { false }
                    .toMaybe()
                    .map { hasAccount ->
                        this.user = user
                        // Both fields are set only when the banner is emitted; a user not under
                        // the limit leaves the values from an earlier check. A failed settings or
                        // providers lookup counts as no account, so the banner still shows.
                        hasPaymentsAccount = hasAccount
                        banner.withCreditsLeft(user.creditsLeft)
                    }
            }
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        // Marks the banner as dismissed through the counter from the last check.
        bannerDismissCounter.dismiss()
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        // Without a completed eligibility check there is no user, and no event is sent.
        val user = user ?: return
        val creditsLeft = user.creditsLeft
        // A user without a creation date is reported with an account age of 0.
        val accountAge = user.createdAt?.let { UserUtils.getAccountAge(it) } ?: 0

        // Previews report the document type and lists report the entry path; any other location
        // yields null, and nothing is sent.
        val event = when (bannerLocation) {
            BannerLocation.USAGE_LIMIT_ESTIMATE_PREVIEW -> Event.UsageLimitBIEvent.DocPreviewGetUnlimitedDocumentsBannerClicked(
                creditsLeft, accountAge, Event.UsageLimitBIEvent.DocumentType.ESTIMATE)
            BannerLocation.USAGE_LIMIT_INVOICE_PREVIEW -> Event.UsageLimitBIEvent.DocPreviewGetUnlimitedDocumentsBannerClicked(
                creditsLeft, accountAge, Event.UsageLimitBIEvent.DocumentType.INVOICE)
            BannerLocation.USAGE_LIMIT_ESTIMATE_LIST, BannerLocation.USAGE_LIMIT_INVOICE_LIST -> {
                val entryPath = if (bannerLocation == BannerLocation.USAGE_LIMIT_ESTIMATE_LIST)
                    Event.UsageLimitBIEvent.EntryPath.ESTIMATES else Event.UsageLimitBIEvent.EntryPath.INVOICES
                // Users without a payments account are asked to sign up; the others to finish getting started.
                if (hasPaymentsAccount) Event.UsageLimitBIEvent.ListViewBannerGetStartedCtaClicked(entryPath, creditsLeft, accountAge)
                else Event.UsageLimitBIEvent.ListViewBannerSignUpNowCtaClicked(entryPath, creditsLeft, accountAge)
            }
            else -> null
        }
        event?.let { analyticsTrackingService.sendEvent(it) }
    }
}

/**
 * Fills the DOCUMENT_CREDITS_LEFT merge field in the banner's title and description.
 */
internal fun Banner.withCreditsLeft(creditsLeft: Int): Banner {
    // The credit count is passed as text, so 3 becomes "3".
    val validator = BannerDocumentCreditsLeftValidator(creditsLeft.toString())
    val metadata = template.metadata
    // Only title and description are replaced, each staying null when absent; the nested copies
    // keep every other template and metadata field.
    return copy(template = template.copy(metadata = metadata.copy(
        title = metadata.title?.let { validator.fixText(it) },
        description = metadata.description?.let { validator.fixText(it) })))
}
