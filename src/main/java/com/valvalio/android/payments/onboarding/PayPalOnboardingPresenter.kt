/*
 * Drives a PayPal onboarding screen by loading the user's PayPal payment account and telling the
 * view which onboarding step is pending, whether to show the account and FAQ sections, and whether
 * a risk hold applies. start() first requests a redirect URL and then loads the user's locale and
 * payments, which are reduced to a PaymentOnboardingModel. The loaded action list is kept in
 * onboardingActions, and the click handlers read it, so clicks act on the result of the most
 * recent successful load. Every Rx chain subscribes on bgScheduler, delivers on mainScheduler and
 * is disposed through lifecycleScopeProvider, so view callbacks run on the main scheduler.
 */
package com.valvalio.android.payments.onboarding

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.payments.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Scheduler
import unnamed.asyncIndicators
import unnamed.subscribeBy
import javax.inject.Inject

class PayPalOnboardingPresenter @Inject constructor(
    private val paymentsRepository: PaymentsRepository,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val view: PaypalOnboardingContract.View,
    private val userSettingsRepository: UserSettingsRepository,
    private val analyticsTrackingService: AnalyticsTrackingService
) : PaypalOnboardingContract.Presenter {

    /**
     * Empty until a load succeeds and replaced wholesale on each later success;
     * onOnboardingActionClicked indexes it by list position, so callers must pass a position
     * within the list from the latest load.
     */
    private var onboardingActions: List<PaymentsModel.Account.Action> = listOf()

    /**
     * The redirect URL value is ignored here and only gates when loading starts; secondaryCtaClick
     * also calls this again to refresh the steps after a step is marked done.
     */
    override fun start() {
        // The payment state is loaded whether or not the redirect URL request succeeds
        paymentsRepository.getRedirectUrl().subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    getPaymentRepo()
                },
                onError = {
                    getPaymentRepo()
                }
            )
    }


    /**
     * The locale from user settings is passed to paymentsRepository.get, and the view shows a
     * loading state through asyncIndicators while the chain runs.
     */
    private fun getPaymentRepo() {
        val paymentOnboardingMaybe = userSettingsRepository.get()
            .flatMapMaybe { brareliaLocale ->
                paymentsRepository.get(true, brareliaLocale.localeEnum)
                    .flatMapMaybe { paymentsModel ->
                        val model = paymentsModel.firstOrNull { it.name == PaymentsProviderName.PAYPAL }
                        val actions = model?.account?.actions ?: listOf()
                        val riskHold = model?.account?.riskHold ?: false
                        val paypalEmail = model?.account?.paypalEmail ?: ""
                        val managementUrl = model?.account?.userManagementUrl ?: ""
                        val merchantID = model?.account?.merchantId.orEmpty()
                        val paymentOnboardingModel = PaymentOnboardingModel(actions, riskHold, paypalEmail, managementUrl, merchantID)
                        // Always emits exactly one model, so a found provider or a missing one
                        // both end in onSuccess.
                        Maybe.just(paymentOnboardingModel)
                    }
            }.subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                { view.showLce(true) },
                { view.showLce(false) }
            )
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = { throwable ->
                    log.e(throwable.localizedMessage)
                    view.showLce(showError = true)
                },
                onComplete = {},
                onSuccess = { paymentOnboardingModel ->
                    view.showLce(showContent = true)
                    onboardingActions = paymentOnboardingModel.actions

                    if (onboardingActions.isNotEmpty()) {
                        // Reached only when there are actions; with an empty list the view just
                        // switches to content and nothing is populated.
                        view.populateActions(onboardingActions)
                        // The step is the Action's own index field, not its list position, taken
                        // from the first action with no completedAt. For example, actions with
                        // indexes 0 and 1 completed and 2 not completed give stepIndex 2.
                        val stepIndex = onboardingActions.firstOrNull { it.completedAt == null }?.index

                        if (stepIndex != null) {
                            // From step 2 onward the email header, account section and FAQ are
                            // shown; at stepIndex 0 or 1 only the pending step and risk banner are
                            // updated.
                            if (stepIndex >= 2) {
                                view.showPayPalEmailInHeader(paymentOnboardingModel.paypalEmail)
                                view.showAccountSection(
                                    false,
                                    paymentOnboardingModel.userManagementUrl,
                                    paymentOnboardingModel.riskHold,
                                    paymentOnboardingModel.paypalEmail,
                                    paymentOnboardingModel.merchantID
                                )
                                view.showFaqSection()
                            }
                            view.showPendingStep(stepIndex)
                            view.showRiskHoldBanner(paymentOnboardingModel.riskHold)
                        } else {
                            // Every action has completedAt set; the risk-hold banner is not
                            // updated on this path.
                            view.allStepsCompleted()
                        }
                    }
                }
            )
    }

    /**
     * Flattened snapshot of the PayPal account used only inside getPaymentRepo; absent values
     * arrive here as empty strings or false.
     */
    data class PaymentOnboardingModel(
        val actions: List<PaymentsModel.Account.Action>,
        val riskHold: Boolean,
        val paypalEmail: String,
        val userManagementUrl: String,
        val merchantID: String
    )

    /**
     * Only records analytics; the banner itself is shown by the view.
     */
    override fun onPayPalRiskBannerShown() {
        analyticsTrackingService.sendEvent(Event.PayPalRiskHoldBIEvents.PayPalRiskPopupViewed(Event.PayPalRiskHoldBIEvents.Source.PAYPAL_ONBOARDING))
    }

    /**
     * Records the click before opening the disputes link in the browser.
     */
    override fun onPayPalRiskDialogCtaClicked() {
        analyticsTrackingService.sendEvent(Event.PayPalRiskHoldBIEvents.PayPalRiskPopupClicked(Event.PayPalRiskHoldBIEvents.Source.PAYPAL_ONBOARDING))
        view.openInBrowser(R.string.url_paypal_disputes)
    }

    override fun onOnboardingActionClicked(index: Int) {
        // The tap event is sent before branching and carries the type's toString value.
        val action = onboardingActions[index]
        analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.PayPalOnboardingStepTapped(action.type.toString()))
        // The branches cover every listed Type, so each tap leads to exactly one view or network
        // action.
        when (action.type) {
            PaymentsModel.Account.Action.Type.OPT_IN,
            PaymentsModel.Account.Action.Type.COMPLETE_REGISTRATION -> openPayPalOnboarding()

            PaymentsModel.Account.Action.Type.CONFIRM_EMAIL -> view.openInBrowser(R.string.url_paypal_email_settings_link)

            // These two types open a dialog whose buttons come back through learnMoreClick,
            // primaryCtaClick and secondaryCtaClick.
            PaymentsModel.Account.Action.Type.CONNECT_BANK,
            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> view.showDialog(action.type)

            PaymentsModel.Account.Action.Type.UNKNOWN -> view.openInBrowser(R.string.url_paypal_default_link)
        }
    }

    /**
     * Fetches a fresh redirect URL on each tap instead of reusing the one requested in start; on
     * failure the error is logged and shown.
     */
    private fun openPayPalOnboarding() {
        paymentsRepository.getRedirectUrl().subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { redirectUrl ->
                    view.openInBrowser(redirectUrl)
                },
                onError = { throwable ->
                    log.e(throwable.localizedMessage)
                    view.showError()
                }
            )
    }

    override fun thankYouDialogCtaClicked() {
        // Reached from the thank-you dialog that secondaryCtaClick shows after withdrawals are set
        // up.
        view.restartTheApp()
    }

    /**
     * Passes the URL through unchanged; it may be empty when the account had no management URL.
     */
    override fun onManageAccount(userManagementUrl: String) {
        view.showExternalBrowser(userManagementUrl)
    }

    /**
     * Only CONNECT_BANK and SETUP_WITHDRAWALS have learn-more targets; any other type is logged
     * and nothing opens.
     */
    override fun learnMoreClick(type: PaymentsModel.Account.Action.Type) {
        when (type) {
            PaymentsModel.Account.Action.Type.CONNECT_BANK -> {
                view.openInBrowser(R.string.url_paypal_connect_bank_learn_more)
            }

            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {
                view.openFaq(HelpCenterArticle.PayPalLearnMore)
            }

            else -> {
                log.e("Unknown click from type: $type!")
            }
        }
    }

    /**
     * The browser is opened before the CTA analytics event is sent; types other than the two
     * dialog types only log.
     */
    override fun primaryCtaClick(type: PaymentsModel.Account.Action.Type) {
        when (type) {
            PaymentsModel.Account.Action.Type.CONNECT_BANK -> {
                view.openInBrowser(R.string.url_paypal_connect_to_bank_account)
                analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.ConnectBankAccount(Event.PayPalOnboardingStepEvents.Action.CTA))
            }

            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {
                view.openInBrowser(R.string.url_paypal_setup_auto_withdrawal_link)
                analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.SetupWithdrawals(Event.PayPalOnboardingStepEvents.Action.CTA))
            }

            else -> {
                log.e("Unknown click from type: $type!")
            }
        }
    }

    override fun secondaryCtaClick(type: PaymentsModel.Account.Action.Type) {
        // The match comes from the last loaded actions; if several actions share the type, the
        // first one in list order is used.
        val filterTypes = listOf(PaymentsModel.Account.Action.Type.CONNECT_BANK, PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS)
        val secondaryCtaClick = onboardingActions.filter {
            it.type in filterTypes
        }.firstOrNull { it.type == type }

        // Null when the type is not one of the two dialog types or no loaded action has it, and
        // then nothing is sent or marked.
        if (secondaryCtaClick != null) {
            when (type) {
                PaymentsModel.Account.Action.Type.CONNECT_BANK -> {
                    analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.ConnectBankAccount(Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE))
                }

                PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {
                    analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.SetupWithdrawals(Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE))
                }

                else -> {
                    log.e("Unknown click from type: $type!")
                }
            }

            // The action's id, not its type, tells the repository which step to complete.
            paymentsRepository.markAsComplete(secondaryCtaClick.id)
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribeBy(
                    onComplete = {
                        start()
                        if (type == PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS) {
                            view.showThankYouDialog()
                        }
                    },
                    onError = { throwable ->
                        log.e(throwable.localizedMessage)
                        view.showError()
                    }
                )
        } else {
            log.e("Failed to find the action for type: $type!")
        }
    }
}
