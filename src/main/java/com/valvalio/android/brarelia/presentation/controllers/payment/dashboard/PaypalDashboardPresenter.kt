/*
 * Drives the PayPal payments dashboard screen. start loads the payment method data, the PayPal
 * banner type and a locale check in parallel off the main thread, then either tells the view which
 * dashboard state to render or shows an error. A successful load also sets two flags on the
 * presenter. The other methods handle taps by sending analytics events and asking the view to
 * navigate, and one reads a stored banner-dismissed flag.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.subscribeBy
import javax.inject.Inject

class PaypalDashboardPresenter @Inject constructor(
    private val view: PaypalDashboardContract.View,
    private val paymentsRepository: PaymentsRepository,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val userSettingsRepository: UserSettingsRepository,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val getPaymentsViewModelUseCase: GetPaymentMethodViewModelUseCase,
    private val errorService: IErrorService,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val brareliaExperiment: Experiment,
    private val userPreferenceStore: PreferenceStore
) : PaypalDashboardContract.Presenter {

    /**
     * Set on each successful load in start: true only when the returned banner is the Intro type,
     * and false until a load succeeds.
     */
    private var payPalNewUser: Boolean = false
    /**
     * Set on each successful load: true when at least one payment method view model has a provider
     * account id, so an empty list leaves it false.
     */
    private var wePayOnBoarded: Boolean = false

    override fun start() {
        view.showLce(showLoading = true)

        // zip waits for all three sources and fails as a whole if any one of them fails, so a
        // failing locale lookup also ends in the error state. The banner source uses Unknown as
        // its default value. Work runs on the background scheduler and results are observed on the
        // main scheduler, where the view is updated, and AutoDispose ends the subscription with
        // the lifecycle scope. On success, one view model whose account id is null gives
        // wePayOnBoarded false, so the view receives true as its second argument.
        Single.zip(
            getPaymentsViewModelUseCase.execute(),
            payPalBannerUseCase.execute(true).toSingle(PayPalBannerType.Unknown),
            northAmericaLocale(),
            { wePayViewModels, payPalBanner, showPaymentsTab ->
                Triple(wePayViewModels, payPalBanner, showPaymentsTab)
            }
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    val wePayViewModels = it.first
                    val payPalBanner = it.second
                    view.showLce(showLoading = false, showContent = true)
                    wePayOnBoarded = wePayViewModels.any { wePayViewModel -> wePayViewModel.paymentsProviderAccountId != null }
                    payPalNewUser = payPalBanner is PayPalBannerType.Intro
                    view.showDashboardState(payPalBanner, !wePayOnBoarded)
                },
                onError = {
                    log.e("Failed to determine payments provider enabled: $it")
                    view.showLce(showError = true)
                }
            )
    }

    fun northAmericaLocale(): Single<Boolean> {
        // True only for UnitedStates or CanadaEnglish, and every other locale maps to false.
        return userSettingsRepository.get().map { userSetting ->
            userSetting.localeEnum == BrareliaLocale.UnitedStates ||
                userSetting.localeEnum == BrareliaLocale.CanadaEnglish
        }
    }

    override fun liveChatClicked() {
        analyticsTrackingService.sendEvent(
            Event.PayPalHelpSectionBIEvents.LiveChatClicked(
                source = Event.PayPalHelpSectionBIEvents.Source.PAYPAL_DASHBOARD
            )
        )
        view.openChatActivity()
    }

    /**
     * MID opens the PayPal FAQ article without sending an analytics event, while every other step
     * logs the FAQ event and then opens the payments help category.
     */
    override fun onFaqClick(type: PaypalDashboardFragment.OnboardingStep) {
        if (type == PaypalDashboardFragment.OnboardingStep.MID) {
            view.openFaq(HelpCenterArticle.PayPalFaq)
        } else {
            analyticsTrackingService.sendEvent(
                Event.PayPalHelpSectionBIEvents.PayPalFAQClicked(
                    source = Event.PayPalHelpSectionBIEvents.Source.PAYPAL_DASHBOARD
                )
            )
            view.showPaymentsHelpCenterCategory()
        }
    }

    override fun checkCompletedBannerDismissed(): Boolean {
        // Defaults to false when the key is missing, and the elvis operator also turns a null from
        // the store into false.
        return userPreferenceStore.getBoolean(UserSharedPreferences.USER_BANNER_DISMISSED.key, false) ?: false
    }
}
