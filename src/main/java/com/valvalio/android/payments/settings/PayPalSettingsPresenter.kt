/*
 * Drives the PayPal payment settings screen: it loads data on background schedulers, renders
 * results on the main scheduler, and ties every subscription to the lifecycle scope. start() shows
 * the loading state and may show a one-time setup-complete popup. onResume() combines the banner
 * type, the user's locale and the payments list to choose which sections the view shows. The
 * express checkout setting cached by that load is the state onToggleClick() later edits and saves,
 * so the toggle only works after an onboarded banner has been handled.
 */
package com.valvalio.android.payments.settings

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.logging.log
import com.valvalio.android.payments.R
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class PayPalSettingsPresenter @Inject constructor(
    private val view: PayPalSettingsContract.View,
    private val paymentsRepository: PaymentsRepository,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val userSettingsRepository: UserSettingsRepository,
    private val payPalSetupCompleteUseCase: PayPalSetupCompleteUseCase
) : PayPalSettingsContract.Presenter {

    /**
     * Set only by an OnBoarded banner and replaced only after a toggle save completes, so it
     * always holds the last value known to be stored.
     */
    private var expressCheckoutSetting: PaymentsModel.Account.Setting? = null

    /**
     * showLce(true) puts the view in its loading state; onResume's result later switches it to
     * content or error.
     */
    override fun start() {
        view.showLce(true)
        // The popup appears only when the use case emits true; on failure it is logged and the
        // screen carries on.
        payPalSetupCompleteUseCase.execute()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { if (it) view.showPayPalSetupCompletePopup() },
                onError = {
                    log.e("Erorr fetching paypal setup complete status ${it.localizedMessage}")
                }
            )
    }

    /**
     * Records that the popup was seen, through the use case, so that later starts can skip it.
     */
    override fun payPalSetupCompletedCtaClicked() = payPalSetupCompleteUseCase.markPayPalSetupCompletePopupSeen()

    override fun onResume() {
        // Runs again on each resume so returning from the browser refreshes the state. The banner
        // type's Maybe is flat-mapped with the locale and payments lookup into one Triple. If the
        // banner source completes empty, neither handler runs and the view is left unchanged.
        payPalBannerUseCase.execute()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .flatMap { payPalBannerType ->
                userSettingsRepository.get()
                    .flatMapMaybe { brareliaLocale ->
                        paymentsRepository.get(true, brareliaLocale.localeEnum)
                            .map {
                                // With no PayPal provider in the list, email and merchant id both
                                // become null and are passed on as such.
                                val paypal = it.firstOrNull { it.name == PaymentsProviderName.PAYPAL }
                                val paypalEmail = paypal?.account?.paypalEmail
                                val merchantId = paypal?.account?.merchantId
                                Triple(payPalBannerType, paypalEmail, merchantId)
                            }
                            .toMaybe()
                    }
            }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    log.e("Failed to load payments data: $it")
                    view.showLce(showError = true)
                },
                onSuccess = { (payPalBannerType, paypalEmail, merchantId) ->
                    payPalBannerHandler(payPalBannerType, paypalEmail, merchantId)
                }
            )
    }

    private fun payPalBannerHandler(payPalBannerType: PayPalBannerType, paypalEmail: String?, merchantId: String?) {
        // Content is shown before branching, so even Unknown or unmatched types leave the loading
        // state.
        view.showLce(showContent = true)
        when (payPalBannerType) {
            is PayPalBannerType.ComingSoon -> {
                // Under a risk hold the account section is shown unchecked with the hold flag
                // instead of the coming-soon banner.
                if (payPalBannerType.riskHold) {
                    view.showAccountSection(false, payPalBannerType.userManagementUrl, payPalBannerType.riskHold, paypalEmail, merchantId)
                    view.showFaqSection()
                } else {
                  // Without a user management URL nothing extra is shown; the case is only logged.
                  payPalBannerType.userManagementUrl?.let { url ->
                     view.showComingSoonBanner(url)
                  } ?: run {
                      log.e("Missing User Management URL for Coming Soon Banner!")
                  }
                }
            }
            is PayPalBannerType.OnBoarded -> {
                expressCheckoutSetting = payPalBannerType.expressCheckoutSetting
                // The second component is the default flag. The toggle is on only when it is true
                // and there is no risk hold: default true with riskHold true gives unchecked. A
                // null setting skips the account section but still shows the FAQ.
                expressCheckoutSetting?.also { (_, defaultSetting) ->
                    view.showAccountSection(
                        checked = (defaultSetting && !payPalBannerType.riskHold),
                        userManagementUrl = payPalBannerType.userManagementUrl,
                        riskHold = payPalBannerType.riskHold,
                        paypalEmail = paypalEmail,
                        merchantId = merchantId
                    )
                }
                view.showFaqSection()
            }
            PayPalBannerType.Unknown -> { log.e("Unknown Banner Type!") }
            else -> {}
        }
    }

    override fun onPayPalRiskBannerShown() = analyticsTrackingService.sendEvent(
        Event.PayPalRiskHoldBIEvents.PayPalRiskPopupViewed(Event.PayPalRiskHoldBIEvents.Source.PAYPAL_SETTINGS)
    )

    override fun onPayPalRiskDialogCtaClicked() {
        analyticsTrackingService.sendEvent(
            Event.PayPalRiskHoldBIEvents.PayPalRiskPopupClicked(Event.PayPalRiskHoldBIEvents.Source.PAYPAL_SETTINGS)
        )
        // Opens the disputes page from a string resource after logging the popup click.
        view.showExternalBrowser(R.string.url_paypal_disputes)
    }

    override fun onComingSoonBannerCtaClick(userManagementUrl: String) = view.showExternalBrowser(userManagementUrl)
    override fun onComingSoonBannerFaqClick() = view.showPaymentsHelpCenterCategory()

    override fun onToggleClick(checked: Boolean) {
        // Fails fast when no onboarded setting has been loaded yet.
        val currentSetting = expressCheckoutSetting ?: throw IllegalAccessException(
            "Toggle should only be exposed when setting is properly loaded!"
        )
        // Only the default flag changes. The cached field keeps the old value until the save
        // completes, so the error path can restore it.
        val setting = currentSetting.copy(defaultSetting = checked)
        analyticsTrackingService.sendEvent(Event.PayPal.DefaultSettingClicked(checked))

        // On failure the toggle is redrawn with the previous default value, no URL, email or
        // merchant id, and riskHold false. On success the new setting is cached.
        paymentsRepository.updateSettings(setting)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showError()
                    view.showAccountSection(currentSetting.defaultSetting, null, false, null, null) // revert the toggle
                    log.e("Failed to save PayPal default setting: $it")
                },
                onComplete = { expressCheckoutSetting = setting }
            )
    }

    /**
     * Opens the given URL in an external browser.
     */
    override fun onManageAccount(userManagementUrl: String) {
        view.showExternalBrowser(userManagementUrl)
    }
}
