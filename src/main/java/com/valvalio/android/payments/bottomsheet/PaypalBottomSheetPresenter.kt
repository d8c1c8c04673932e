/*
 * Decides whether to show a PayPal bottom sheet, fills it from experiment variants, and reports
 * user actions to analytics. start() runs a chain on the background scheduler: user settings, then
 * the payments provider list, then the banner use case. Results are delivered on the main
 * scheduler and disposed with the lifecycle scope. The emitted banner type is saved in
 * paypalBannerType, which upgradeCtaClicked and bottomSheetExpanded later read to choose an event,
 * so their events depend on start having emitted first. Automatic expansion on the Homepage is
 * limited to once a week by a timestamp kept in the preference store.
 */
package com.valvalio.android.payments.bottomsheet

import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.PayPalBannerText
import com.valvalio.android.brarelia.domain.experiments.PayPalIntroText
import com.valvalio.android.brarelia.domain.experiments.PayPalPhoneNumberSteps
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PaypalIntroVersion
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject
import org.joda.time.DateTime

class PaypalBottomSheetPresenter @Inject constructor(
    private val view: PaypalBottomSheetContract.View,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val source: PaymentSource,
    private val paymentsRepository: PaymentsRepository,
    private val paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
    private val errorService: ErrorService,
    private val brareliaExperiment: Experiment,
    private val userContext: UserContext,
    private val preferenceStore: PreferenceStore,
    private val userSettingsRepository: UserSettingsRepository
) : PaypalBottomSheetContract.Presenter {

    /**
     * Stays null until start() emits a banner type, and stays null if the filter below rejects the
     * provider list. While null, upgradeCtaClicked sends PayPalPopupClicked and
     * bottomSheetExpanded sends nothing.
     */
    private var paypalBannerType: PayPalBannerType? = null

    override fun start() {
        // When the filter rejects the list, the chain completes without a value. The empty
        // completion handler then runs instead of the banner handler, so no sheet is shown.
        userSettingsRepository.get().flatMapMaybe { user ->
            // Continue only when there is an active WePay account
            paymentsRepository.get(forceNetwork = false, locale = user.localeEnum)
                .filter { list -> list.any { it.name == PaymentsProviderName.WEPAY && it.account?.status == PaymentsModel.Account.Status.ACTIVE } }
        }.flatMap {
            // The banner type this emits picks the branch in the third handler below.
            payPalBannerUseCase.execute()
        }.subscribeOn(bgScheduler).observeOn(mainScheduler)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(
                {
                    // Failures from any stage (settings, provider list or use case) end up here
                    // and are shown as one message.
                    val error = errorService.applicationErrorForException(it)
                    view.showError(error.message)
                },
                {},
                { payPalBannerType ->
                    paypalBannerType = payPalBannerType
                    when (payPalBannerType) {
                        is PayPalBannerType.Intro -> {
                            // An Intro of any other version shows nothing, though its type is
                            // still saved above.
                            if (payPalBannerType.version == PaypalIntroVersion.V2) {
                                // Passing false lets the Homepage rule apply, so a Homepage intro
                                // can expand at most once a week.
                                val expandAutomatic = shouldExpandAutomatically(false)
                                if (expandAutomatic && source == PaymentSource.Homepage) {
                                    // Only a Homepage auto-expansion writes the stamp, so
                                    // expansions from other sources never reset the weekly limit.
                                    // The key must match the one read in
                                    // bottomSheetExpandedAutoaticallyAtleastWeekAgo.
                                    preferenceStore.setString(
                                        "BOTTOM_SHEET_LAST_AUTO_EXPANDED",
                                        DateTime.now().toString()
                                    )
                                }
                                view.showBottomSheet(true, shouldExpandAutomatically = expandAutomatic)
                                view.setBottomSheetTitle(
                                    brareliaExperiment.getVariant(
                                        PayPalBannerText
                                    ).name
                                )
                                view.setPayPalIntroViews(
                                    brareliaExperiment.getVariant(
                                        PayPalIntroText
                                    ).name, true
                                )
                            }
                        }
                        is PayPalBannerType.OnBoarding -> {
                            // A blank variant name turns the phone number steps off, and any other
                            // name turns them on.
                            val hasPhoneSteps = brareliaExperiment.getVariant(
                                PayPalPhoneNumberSteps
                            ).name.isNotBlank()
                            // Passing true disables the Homepage rule, so onboarding expands
                            // automatically only for the four listed sources.
                            val expandOnboardingAutomatically = shouldExpandAutomatically(true)
                            view.showBottomSheet(
                                true,
                                expandOnboardingAutomatically
                            )
                            view.setBottomSheetTitle(
                                brareliaExperiment.getVariant(
                                    PayPalBannerText
                                ).name
                            )
                            view.setPayPalOnboardingViews(hasPhoneSteps)
                        }
                        else -> {}
                    }
                })
    }

    override fun introPageLiveChatClicked() {
        analyticsTrackingService.sendEvent(
            Event.PayPalHelpSectionBIEvents.LiveChatClicked(
                Event.PayPalHelpSectionBIEvents.Source.PAYPAL_INTRO
            )
        )
        view.openChatActivity()
    }

    /**
     * Example: on Homepage with false and a stamp from three days ago, the first check fails and
     * Homepage is not in the list, so the result is false. With InvoiceEdit the result is true
     * whatever the flag or stamp.
     */
    private fun shouldExpandAutomatically(hasPayPalAccount: Boolean): Boolean {
        if (source == PaymentSource.Homepage &&
            !hasPayPalAccount &&
            bottomSheetExpandedAutoaticallyAtleastWeekAgo()
        ) {
            return true
        }
        return source == PaymentSource.EstimateEdit ||
                source == PaymentSource.InvoiceEdit ||
                source == PaymentSource.PaymentsTab ||
                source == PaymentSource.EstimateEmailSend
    }

    fun bottomSheetExpandedAutoaticallyAtleastWeekAgo(): Boolean {
        // A missing stamp defaults to 100 days ago, so the first Homepage check passes. The stored
        // text comes from DateTime.toString(), which DateTime.parse reads back. Example: a stamp
        // from 8 days ago plus one week is 1 day ago, which is before now, so the result is true.
        val plusWeeks = DateTime.parse(
            preferenceStore.getString(
                "BOTTOM_SHEET_LAST_AUTO_EXPANDED",
                DateTime.now().minusDays(100).toString()
            )
        ).plusWeeks(1)
        return plusWeeks.isBeforeNow
    }

    override fun upgradeCtaClicked() {
        var event: Event? = null
        // The saved type is compared with a newly built value through ==, so the match depends on
        // PayPalBannerType's equals. Any other non-null type sends no event, but the redirect URL
        // is still fetched.
        if (paypalBannerType == PayPalBannerType.Intro(PaypalIntroVersion.V2)) {
            event = Event.PayPalBottomSheet.IntroScreenCtaClicked(
                source.toEventPropertyName()
            )
        } else if (paypalBannerType == PayPalBannerType.OnBoarding(
                PaypalIntroVersion.V2
            )
        ) {
            event = Event.PayPalBottomSheet.ContinueScreenCtaClicked(
                source.toEventPropertyName()
            )
        } else if (paypalBannerType == null) {
            event = Event.PayPal.PayPalPopupClicked(source.toEventPropertyName())
        }
        event?.let { analyticsTrackingService.sendEvent(it) }
        // The URL is fetched whether or not an event was sent. Here the first lambda takes the URL
        // and the second takes the error, which is not the order used in start().
        paymentsRepository.getRedirectUrl()
            .subscribeOn(bgScheduler).observeOn(mainScheduler)
            .autoDispose(lifecycleScopeProvider).subscribeBy({
                view.showExternalBrowser(it)
            }, {
                val error = errorService.applicationErrorForException(it)
                view.showError(error.message)
            })
    }

    override fun bottomSheetClicked() {
        analyticsTrackingService.sendEvent(Event.PayPalBottomSheet.Clicked(source.toEventPropertyName()))
    }

    override fun bottomSheetExpanded() {
        var event: Event.PayPalBottomSheet? = null
        // The matching works as in upgradeCtaClicked, except that null also sends nothing.
        if (paypalBannerType == PayPalBannerType.Intro(PaypalIntroVersion.V2)) {
            event = Event.PayPalBottomSheet.IntroScreenViewed(source.toEventPropertyName())
        } else if (paypalBannerType == PayPalBannerType.OnBoarding(
                PaypalIntroVersion.V2
            )
        ) {
            event = Event.PayPalBottomSheet.ContinueScreenViewed(source.toEventPropertyName())
        }
        event?.let { analyticsTrackingService.sendEvent(it) }
    }

    override fun learnMoreClicked() {
        // When userId is null, no link opens.
        userContext.userId?.toLong()?.let { view.openLearnMoreLink(it) }
    }
}
