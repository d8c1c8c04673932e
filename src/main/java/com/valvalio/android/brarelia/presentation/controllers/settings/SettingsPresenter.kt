/*
 * Drives the settings screen: start decides which rows the view hides, which badges it shows and
 * whether to jump to a payments screen, and the remaining overrides handle row taps and calls to
 * action. start launches several independent Rx chains: the doc-settings badge, a zip of payment
 * view models, PayPal banner type and US-locale check, bus events, and the rewards visibility
 * check. Each runs on bgScheduler, is observed on mainScheduler and is disposed through
 * lifecycleScopeProvider. Those chains write the fields wePayOnBoarded, payPalNewUser,
 * hideBrareliaRewards and multiPaymentsBadgeService, which the tap handlers read later, so a tap
 * that arrives before a chain resolves sees the field's initial value.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import android.os.Build

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.AppUrlResponse
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.DashboardUrlResponse
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import javax.inject.Inject
import javax.inject.Named

import unnamed.subscribeBy

class SettingsPresenter @Inject constructor(
        private val view: SettingsContract.View,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val analyticsTrackingService: AnalyticsTrackingService,
        private val bgScheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val brareliaExperiment: Experiment,
        @Named("payments") private val paymentsBadgeService: BadgingService,
        @Named("paypal") private val payPalBadgingService: BadgingService,
        @Named("financing") private val financingBadgeService: BadgingService,
        @Named("qb") private val qbBadgeService: BadgingService,
        private val socialWebPresenceBadgingService: BadgingService,
        private val documentSectionsSettingBadgingService: BadgingService,
        @Named("brarelia_pro_elite") private val brareliaProEliteSettingBadgingService: BadgingService,
        @Named("reports") private val reportsBadgingService: BadgingService,
        private val getPaymentsViewModelUseCase: GetPaymentMethodViewModelUseCase,
        private val payPalBannerUseCase: PayPalBannerUseCase,
        private val paymentsRepository: PaymentsRepository,
        private val errorService: IErrorService,
        private val userSettingsRepository: UserSettingsRepository,
        private var preferenceStore: PreferenceStore,
        private var brareliaProUseCase: BrareliaProUseCase,
        private var brareliaRewardsRepository: BrareliaRewardsRepository
) : SettingsContract.Presenter {

    // Set inside the zip in updateBadgeStates to whichever service currently reports a badge, with
    // WePay checked first, or null when neither does. A WePay row tap dismisses it.
    private var multiPaymentsBadgeService: BadgingService? = null
    // Filled from an AppUrlResponse or a DashboardUrlResponse and passed as a pair to
    // view.openBrareliaRewards.
    var brareliaRewardsUrlS: String? = null
    var brareliaRewardsScriptS: String? = null

    // payPalNewUser becomes true when the banner type is Intro and makes PayPal taps open the
    // intro. wePayOnBoarded becomes true when any payment view model has a provider account id,
    // and only then does a WePay tap open its screen.
    private var payPalNewUser = false
    private var wePayOnBoarded = false
    // Starts true, so rewards are treated as hidden until showOrHideBrareliaRewards has emitted.
    private var hideBrareliaRewards = true

    override fun start(destination: Destination?) {
        // The loading state is cleared only by the payments zip below: showLce(false, true) on
        // success and showLce(false, false, true) on failure.
        view.showLce(true)

        // DOC_SETTINGS is also in the map in updateBadgeStates, so after the payments zip
        // succeeds, two subscriptions push its badge to the view.
        documentSectionsSettingBadgingService.state
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { log.e("Failed to get badge state for ${Setting.DOC_SETTINGS}") },
                        onNext = { showBadge -> view.showBadge(showBadge, Setting.DOC_SETTINGS) }
                )

        // toSingle(PayPalBannerType.Unknown) turns an empty banner result into Unknown, which
        // below counts as PayPal not enabled. If any of the three sources fails, only the error
        // state is shown and no rows are hidden.
        Single.zip(
                getPaymentsViewModelUseCase.execute(),
                payPalBannerUseCase.execute().toSingle(PayPalBannerType.Unknown),
                americaLocale()
        ) { wePayViewModels, payPalBanner, showHofi ->
            Triple(wePayViewModels, payPalBanner, showHofi)
        }.subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { (wePayViewModels, payPalBannerVisibility, showHofi) ->
                            val weBetterPayMethodAdded = wePayViewModels.any { it.paymentsProviderAccountId != null }
                            wePayOnBoarded = weBetterPayMethodAdded
                            payPalNewUser = payPalBannerVisibility is PayPalBannerType.Intro
                            val wePayEnabled = wePayViewModels.isNotEmpty()
                            val payPalEnabled = payPalBannerVisibility != PayPalBannerType.Unknown

                            if(wePayEnabled && payPalEnabled){
                                // Example: one WePay view model and an Intro banner make both
                                // providers enabled. The PayPal payments row is hidden, and
                                // updatePayPalBadge = !true || true = true, so PayPal badges are
                                // not checked. With an empty list and an Unknown banner, the
                                // WePay, PayPal payments and PayPal onboarding rows are all
                                // hidden.
                                view.hideItem(Setting.PAYPAL_PAYMENTS)
                            }

                            if (!wePayEnabled) {
                                view.hideItem(Setting.WEPAY_PAYMENTS)
                            }

                            if (!showHofi) {
                                view.hideItem(Setting.HOME_FINANCING)
                            }

                            if(!payPalEnabled){
                                view.hideItem(Setting.PAYPAL_PAYMENTS)
                            }

                            if(payPalBannerVisibility is PayPalBannerType.Unknown){
                                // Unknown is exactly the case where payPalEnabled is false, so the
                                // onboarding row hides whenever the PayPal payments row hides for
                                // that reason.
                                view.hideItem(Setting.PAYPAL_ONBOARDING)
                            }

                            view.showPayPalSetting(payPalBannerVisibility)
                            val updatePayPalBadge = !payPalEnabled || wePayEnabled
                            updateBadgeStates(wePayEnabled, !updatePayPalBadge)

                            view.showLce(false, true)
                            when (destination) {
                                is SettingsDestination.PaymentsDestination -> {
                                    // Only the WePay screen receives the destination. Destinations
                                    // that are not payments destinations, including null, cause no
                                    // navigation.
                                    if(wePayEnabled) view.showScreen(Setting.WEPAY_PAYMENTS, destination)
                                    else if (payPalEnabled) view.showScreen(Setting.PAYPAL_PAYMENTS)
                                    else log.e("Payments destination received, but no active PP. Aborting...")
                                }
                                else -> {}
                            }
                        },
                        onError = { error ->
                            log.e("Failed to determine payments provider enabled: $error")
                            view.showLce(false, false, true)
                        }
                )

        // The event is sent every time the Settings tab becomes visible, for as long as this
        // subscription lives, not just once per start.
        RxBus.subscribe()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { error -> log.e("Failed to subscribe to Bus Events: $error") },
                        onNext = { event ->
                            if(event is BusEvent.TabVisibleEvent && event.current == MainActivityTab.Settings){
                                analyticsTrackingService.sendEvent(Event.BrareliaProEvent.SaasFeatureViewed(NamedBillingFeature.BrareliaPro.value, Event.SaasSubscriptionEvent.Source.SETTINGS))
                            }
                        }
                )

        // Both calls run right away on the calling thread. They do not wait for the payments zip.
        showOrHideLineItemMarkup()
        showOrHideBrareliaRewards()
    }

    // Emits true when the rewards flag is off, the locale is not US, or the user is not
    // subscribed. For example, flag on, US locale and no subscription give !true || !true ||
    // !false = true, so both the row and the banner are hidden. The flag and the Pro model are
    // read eagerly through Single.just on the calling thread. The onboarding status is fetched
    // even when rewards are hidden, but onNext acts only when they are visible.
    private fun showOrHideBrareliaRewards() {
        // Emits true when Brarelia Rewards has to be hidden
        Single.zip(
                Single.just(brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.BrareliaRewardsVisible)),
                americaLocale(),
                Single.just(brareliaProUseCase.getBrareliaProModel()),
                { brareliaRewardsEnabled, isAmericaLocale, brareliaProModel -> !brareliaRewardsEnabled || !isAmericaLocale || !brareliaProModel.userSubscribed })
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .doOnError { e ->
                    log.e("Failed to get User Locale for Brarelia Rewards: ${e.message}")
                    // The error still travels on to the onError below, which logs and reports it
                    // again under the onboarding-status message.
                    errorService.applicationErrorForException(e)
                }
                .flatMapObservable { hideBrareliaRewards ->
                    this.hideBrareliaRewards = hideBrareliaRewards
                    // The field is written before the status request, so
                    // getBrareliaRewardsOnboardingStatus sees the resolved value from this point
                    // on.
                    if (hideBrareliaRewards) {
                        view.hideItem(Setting.BRARELIA_REWARDS)
                        view.hideBrareliaRewardsBanner()
                    }
                    brareliaRewardsRepository.getOnboardingStatus()
                            .subscribeOn(bgScheduler)
                            .observeOn(mainScheduler)
                }
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { error ->
                            log.e("Failed to get Brarelia Rewards Onboarding Status: ${error.message}")
                            errorService.applicationErrorForException(error)
                        },
                        onNext = { statusResponse ->
                            val data = statusResponse.data
                            if (data != null && !data.onboardingComplete && !hideBrareliaRewards) {
                                // With default false, a missing preference counts as not
                                // dismissed. Exactly one of the two banners is hidden here: the
                                // rewards banner if it was dismissed before, otherwise the Pro
                                // banner.
                                if (preferenceStore.getBoolean("brarelia_rewards_settings_is_dismissed", false) == true) {
                                    view.hideBrareliaRewardsBanner()
                                } else {
                                    view.hideBrareliaProBanner()
                                }
                            }
                        }
                )
    }

    // checkPayPalBadge is true only when PayPal is enabled and WePay is not. checkWePayBadge is
    // true whenever WePay view models exist.
    private fun updateBadgeStates(checkWePayBadge: Boolean, checkPayPalBadge: Boolean) {
        val statesToCheckBadgeFor =
                mutableMapOf(
                        Setting.DOC_SETTINGS to documentSectionsSettingBadgingService,
                        Setting.BRARELIA_PRO to brareliaProEliteSettingBadgingService,
                        Setting.MY_COMPANY to socialWebPresenceBadgingService,
                        Setting.QUICKBOOKS to qbBadgeService,
                        Setting.HOME_FINANCING to financingBadgeService,
                        Setting.REPORTS to reportsBadgingService,
                )
        // One PayPal service backs two rows, so a single state change updates both badges.
        if (checkPayPalBadge) {
            statesToCheckBadgeFor.put(Setting.PAYPAL_PAYMENTS, payPalBadgingService)
            statesToCheckBadgeFor.put(Setting.PAYPAL_ONBOARDING, payPalBadgingService)
        }

        // Each service's state stream is tagged with its row and merged, so updates arrive in any
        // order. An error from any one stream ends the merged subscription for every row.
        statesToCheckBadgeFor.map { (setting, badgeService) ->
                    badgeService.state
                            .map { showBadge -> Pair(showBadge, setting) }
                }

                .let { observableList -> Observable.merge(observableList) }

                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { error -> log.e("Failed to get badge state! $error") },
                        onComplete = { log.v("Finished loading badge states") },
                        onNext = { (showBadge, setting) -> view.showBadge(showBadge, setting) }
                )

        // The WePay row badge reflects both providers. zip pairs the n-th emission of each stream,
        // so a new badge value appears only after both services have emitted again.
        if(checkWePayBadge){
            Observable.zip(
                    paymentsBadgeService.state,
                    payPalBadgingService.state,
                    BiFunction<Boolean, Boolean, Boolean> { wepayStatus, paypalStatus ->
                        multiPaymentsBadgeService =
                                when {
                                    // Example: WePay false and PayPal true store the PayPal
                                    // service and emit true. A later WePay row tap then dismisses
                                    // the PayPal badge.
                                    wepayStatus -> paymentsBadgeService
                                    paypalStatus -> payPalBadgingService
                                    else -> null
                                }
                        wepayStatus || paypalStatus
                    }
            )
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .`as`(autoDisposable(lifecycleScopeProvider))
                    .subscribeBy(
                            onError = { log.e("Failed to get badge state for ${Setting.WEPAY_PAYMENTS}") },
                            onNext = { showBadge -> view.showBadge(showBadge, Setting.WEPAY_PAYMENTS) }
                    )
        }
    }

    // Chooses between the dashboard URL, once onboarding is complete, and the app URL otherwise.
    // It stores the result, opens the rewards view and finishes the screen.
    override fun getBrareliaRewardsOnboardingStatus() {
        // This covers both the hidden case and the time before showOrHideBrareliaRewards has
        // resolved.
        if (hideBrareliaRewards) return
        brareliaRewardsRepository.getOnboardingStatus()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .doOnError { e ->
                    log.e("Failed to get Brarelia Rewards Onboarding Status: ${e.message}")
                    // This shows the error dialog only for a status failure. The error then also
                    // reaches onError below, where it is logged and reported again.
                    val error = errorService.applicationErrorForException(e)
                    view.showBrareliaRewardsErrorDialog(error.message)
                }
                .flatMap { onboardingStatusResponse ->
                    if (onboardingStatusResponse.data?.onboardingComplete == true) {
                        brareliaRewardsRepository.getDashboardUrl()
                                .subscribeOn(bgScheduler)
                                .observeOn(mainScheduler)
                    } else {
                        // The device fields are a fixed "Android" and the numeric SDK level, for
                        // example "33" on API 33.
                        brareliaRewardsRepository.getAppUrl(
                                deviceType = "Android",
                                deviceVersion = Build.VERSION.SDK_INT.toString()
                        )
                                .subscribeOn(bgScheduler)
                                .observeOn(mainScheduler)
                    }
                }
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { error ->
                            log.e("Failed to get DashboardUrl or AppUrl for Brarelia Rewards: ${error.message}")
                            errorService.applicationErrorForException(error)
                        },
                        onNext = { response ->
                            when (response) {
                                is AppUrlResponse -> {
                                    // Null data sets both fields to null, and the view is still
                                    // opened with them.
                                    brareliaRewardsUrlS = response.data?.url
                                    brareliaRewardsScriptS = response.data?.script
                                }
                                is DashboardUrlResponse -> {
                                    brareliaRewardsUrlS = response.data?.url
                                    // This branch sets only the URL. brareliaRewardsScriptS keeps
                                    // whatever value it held before.
                                    analyticsTrackingService.sendEvent(Event.BrareliaRewardsBIEvent.RewardsHomescreenLoaded)
                                }
                            }
                            view.openBrareliaRewards(brareliaRewardsUrlS, brareliaRewardsScriptS)
                            view.finish()
                        },
                )
    }

    // The PayPal badge is dismissed before the request, so it stays dismissed even when the
    // redirect URL fails.
    override fun onCtaClick() {
        payPalBadgingService.dismissBadge()
        paymentsRepository.getRedirectUrl()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { redirectUrl ->
                            analyticsTrackingService.sendEvent(Event.PayPal.PayPalIntroSettingsClicked)
                            view.showExternalBrowser(redirectUrl)
                            view.finish()
                        },
                        onError = { error ->
                            val apiError = errorService.applicationErrorForException(error)
                            view.showError(apiError.message)
                        }
                )
    }

    // Only hides the row when the flag is off. A row that is already visible is never shown again
    // here.
    private fun showOrHideLineItemMarkup() {
        val markupEnabled = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)
        if (!markupEnabled) view.hideItem(Setting.ITEM_MARKUP)
    }

    // Only the United States locale counts as true. Both the HOFI row and Brarelia Rewards depend on
    // it.
    fun americaLocale(): Single<Boolean> = userSettingsRepository.get().map { it.localeEnum == BrareliaLocale.UnitedStates }

    // Dismisses the reports badge and opens reports without the analytics event that chooseSetting
    // sends for REPORTS.
    override fun showReports() {
        reportsBadgingService.dismissBadge()
        view.showReports()
    }

    // WePay, both PayPal rows and Help have their own handling. Every other setting goes through
    // chooseSetting, which always opens its screen.
    override fun onItemSelected(setting: Setting) {
        fun showWePaySettingScreen() {
            val wepaySettingType = Setting.WEPAY_PAYMENTS
            // The badge is cleared in the view and on whichever provider service was showing it.
            // When not onboarded, the tap does nothing else.
            view.showBadge(false, wepaySettingType)
            multiPaymentsBadgeService?.dismissBadge()
            if (wePayOnBoarded) view.showScreen(wepaySettingType)
        }

        fun showPayPalSettingsScreen() {
            payPalBadgingService.dismissBadge()
            // setting here is PAYPAL_ONBOARDING or PAYPAL_PAYMENTS, and showScreen receives
            // whichever row was tapped.
            if (payPalNewUser) {
                view.showPayPalIntro()
            } else {
                view.showScreen(setting)
            }
        }

        when (setting) {
            Setting.WEPAY_PAYMENTS -> showWePaySettingScreen()
            Setting.PAYPAL_ONBOARDING -> {
                analyticsTrackingService.sendEvent(Event.PayPal.PayPalOnBoardingFinishClicked)
                showPayPalSettingsScreen()
            }
            Setting.PAYPAL_PAYMENTS -> showPayPalSettingsScreen()
            Setting.HELP -> showHelpSection()
            else -> chooseSetting(setting)
        }
    }

    override fun sendBIEvent(event: Event) {
        analyticsTrackingService.sendEvent(event)
    }

    // Sends a row-specific analytics event for four settings, then opens the screen for every
    // setting passed in.
    private fun chooseSetting(setting: Setting) {
        when (setting) {
            Setting.BRARELIA_PRO -> {
                analyticsTrackingService.sendEvent(Event.BrareliaProEvent.SettingsTabClicked)
            }
            Setting.QUICKBOOKS -> {
                analyticsTrackingService.sendEvent(Event.QuickbooksSyncSettings)
            }
            Setting.HOME_FINANCING -> {
                analyticsTrackingService.sendEvent(Event.FinancingSettingsClicked)
            }
            Setting.REPORTS -> {
                analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsOverviewClicked(Event.ReportsBIEvent.Source.MANAGE))
                // The reports badge is also dismissed by showReports, so both routes clear it.
                reportsBadgingService.dismissBadge()
            }
            else -> {}
        }
        view.showScreen(setting)
    }

    private fun showHelpSection() {
        view.showSolvvyHelp()
    }

    companion object

}
