/*
 * Drives the PayPal onboarding card. It loads the PayPal account's onboarding actions, shows the
 * first unfinished step, and turns card clicks into browser links, dialogs, help pages and
 * analytics events. Every repository call runs on bgScheduler and delivers its result on
 * mainScheduler. Each subscription is bound to lifecycleScopeProvider through AutoDispose.
 * onboardingActions holds the list from the last successful load, and the click handlers that take
 * a type or an index read from it, so startOnboardingPresenter must finish a load first.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.PayPalPhoneNumberSteps
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.PaypalDashboardFragment
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterArticle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import unnamed.asyncIndicators
import unnamed.subscribeBy
import javax.inject.Inject

class MidOnboardingPresenter @Inject constructor(
        private val view: MidOnboardingCardContract.View,
        private val paymentsRepository: PaymentsRepository,
        private val userSettingsRepository: UserSettingsRepository,
        private val bgScheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val brareliaExperiment: Experiment,
        private val analyticsTrackingService: AnalyticsTrackingService,
        private val userPreferenceStore: PreferenceStore
) : MidOnboardingCardContract.Presenter {

    /**
     * Cached actions from the last successful load, empty until then. A later load replaces it, so
     * indexes from onOnboardingActionClicked and lookups in secondaryOBCTAClick refer to the most
     * recent list.
     */
    private var onboardingActions: List<PaymentsModel.Account.Action> = listOf()

    override fun startOnboardingPresenter() {
        // Fetches the redirect URL, but its value is not used here. Either a success or an error
        // goes on to load payments, so a failed fetch still fills the card.
        paymentsRepository.getRedirectUrl().subscribeOn(bgScheduler).observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { getPaymentRepo() },
                        onError = { getPaymentRepo() })
    }

    private fun getPaymentRepo() {
        // Reads user settings to get the locale for the payments request. It then reduces the
        // provider list to the first PAYPAL entry's account fields. A missing provider or account
        // gives an empty action list, false and an empty string instead of failing.
        userSettingsRepository.get()
                .flatMapMaybe { userSettings ->
                    paymentsRepository.get(true, userSettings.localeEnum)
                            .map { payments ->
                                val paypalPayments = payments.filter { it.name == PaymentsProviderName.PAYPAL }.firstOrNull()
                                val actions = paypalPayments?.account?.actions ?: emptyList()
                                val riskHold = paypalPayments?.account?.riskHold ?: false
                                val paypalEmail = paypalPayments?.account?.paypalEmail ?: ""
                                // The Triple is destructured in onSuccess, where only the actions
                                // are read.
                                return@map Triple(actions, riskHold, paypalEmail)
                            }
                            .toMaybe()
                }
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .asyncIndicators(
                        activate = { view.showLce(true, false, false) },
                        deactivate = { view.showLce(false, false, false) }
                )
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = {
                            log.e(it.localizedMessage)
                            view.showLce(false, false, true)
                        },
                        onSuccess = { (actions, _) ->
                            view.showLce(false, true, false)
                            onboardingActions = actions

                            if (onboardingActions.isNotEmpty()) {
                                // The pending step is the first action with no completedAt. If
                                // every action is completed, nothing is populated or shown beyond
                                // the content state set above.
                                val pendingAction = onboardingActions.firstOrNull { it.completedAt == null }

                                pendingAction?.let {
                                    view.populateActions(onboardingActions, it.index)
                                    // Caps the step at 1. A pending index of 0 shows step 0, while
                                    // an index of 3 shows step 1.
                                    view.showPendingStep(minOf(it.index, 1))
                                }
                            }
                        },
                        onComplete = { }
                )
    }

    /**
     * Handles the primary button for the two bank-related steps. Each opens its fixed URL, then
     * sends a CTA analytics event; other types are only logged.
     */
    override fun primaryOBCTAClick(type: PaymentsModel.Account.Action.Type) {
        when (type) {
            PaymentsModel.Account.Action.Type.CONNECT_BANK -> {
                view.openInBrowser(R.string.paypal_connect_bank_url)

                analyticsTrackingService.sendEvent(
                        Event.PayPalOnboardingStepEvents.ConnectBankAccount(
                                Event.PayPalOnboardingStepEvents.Action.CTA
                        )
                )
            }
            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {
                view.openInBrowser(R.string.paypal_setup_withdrawal_methods_url)

                analyticsTrackingService.sendEvent(
                        Event.PayPalOnboardingStepEvents.SetupWithdrawals(
                                Event.PayPalOnboardingStepEvents.Action.CTA
                        )
                )
            }
            else -> log.e("Unknown click from type: $type!")
        }
    }

    /**
     * Marks a step as done, but only for CONNECT_BANK or SETUP_WITHDRAWALS and only if such an
     * action exists in the cached list. Otherwise it just logs.
     */
    override fun secondaryOBCTAClick(type: PaymentsModel.Account.Action.Type) {
        val eligibleTypes = listOf(
                PaymentsModel.Account.Action.Type.CONNECT_BANK,
                PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS
        )
        // Filters to the eligible types before matching, so an action of another type is never
        // sent to markAsComplete.
        val actions = onboardingActions.filter { it.type in eligibleTypes }
        val action = actions.firstOrNull { it.type == type }

        if (action != null) {
            when (type) {
                PaymentsModel.Account.Action.Type.CONNECT_BANK ->
                    analyticsTrackingService.sendEvent(
                            Event.PayPalOnboardingStepEvents.ConnectBankAccount(
                            Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE
                    ))
                PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {
                    analyticsTrackingService.sendEvent(
                            Event.PayPalOnboardingStepEvents.SetupWithdrawals(
                                    Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE
                            ))
                }
                else -> log.e("Unknown click from type: $type!")
            }
            // The MARK_AS_DONE event is sent before the server call, so it is recorded even if
            // marking fails.
            paymentsRepository.markAsComplete(action.id).subscribeOn(bgScheduler).observeOn(mainScheduler)
                    .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                    .subscribeBy(
                            onError = {
                                log.e(it.localizedMessage)
                                view.showError()
                            },
                            onComplete = {
                                startOnboardingPresenter()
                                if (type == PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS) {
                                    // Completion first reloads the whole card through
                                    // startOnboardingPresenter so the cached actions reflect the
                                    // new state. Only finishing withdrawals also shows the
                                    // thank-you dialog.
                                    view.showThankYouDialog()
                                }
                        }
                    )
        } else {
            // A type that is not eligible, or is not in the loaded list, lands here with no view
            // change.
            log.e("Failed to find the action for type: $type!")
        }
    }

    override fun onOnboardingActionClicked(index: Int) {
        // The index must lie within the last loaded list. Before any load the list is empty, so
        // any index throws IndexOutOfBoundsException.
        val action = onboardingActions[index]

        analyticsTrackingService.sendEvent(Event.PayPalOnboardingStepEvents.PayPalOnboardingStepTapped(action.type.toString()))

        when(action.type) {
            // Both of these steps share one flow that fetches a fresh redirect URL each time
            // rather than using a fixed resource.
            PaymentsModel.Account.Action.Type.OPT_IN, PaymentsModel.Account.Action.Type.COMPLETE_REGISTRATION -> openPayPalOnboarding()
            PaymentsModel.Account.Action.Type.CONFIRM_EMAIL -> view.openInBrowser(R.string.paypal_confirm_url)
            // Bank steps open a dialog for the type instead of leaving the app. That dialog's
            // buttons lead back to primaryOBCTAClick, secondaryOBCTAClick or learnMoreClick.
            PaymentsModel.Account.Action.Type.CONNECT_BANK, PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> view.showDialog(action.type)
            PaymentsModel.Account.Action.Type.UNKNOWN -> view.openInBrowser(R.string.paypal_more_url)
            else -> { }
        }
    }

    /**
     * The URL comes from the repository and is opened as a string. A failure logs and shows the
     * generic error.
     */
    private fun openPayPalOnboarding() {
        paymentsRepository.getRedirectUrl()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { view.openInBrowser(it) },
                        onError = {
                            log.e(it.localizedMessage)
                            view.showError()
                        }
                )
    }

    /**
     * Records the risk popup click with the onboarding source before opening the link.
     */
    override fun onPayPalRiskDialogCtaClicked() {
        analyticsTrackingService.sendEvent(
                Event.PayPalRiskHoldBIEvents.PayPalRiskPopupClicked(
                        Event.PayPalRiskHoldBIEvents.Source.PAYPAL_ONBOARDING
                )
        )

        view.openInBrowser(2131824751)
    }

    override fun thankYouDialogCtaClicked() {
        // Restarting the app is the thank-you dialog's only action.
        view.restartTheApp()
    }

    /**
     * Gives each bank step its own help target: a URL for connecting a bank and a help center
     * article for withdrawals. Other types are logged.
     */
    override fun learnMoreClick(type: PaymentsModel.Account.Action.Type) {
        when (type) {
            PaymentsModel.Account.Action.Type.CONNECT_BANK -> view.openInBrowser(R.string.paypal_about_bank_transfer_url)
            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> view.openFaq(HelpCenterArticle.PayPalLearnMore)
            else -> log.e("Unknown click from type: $type!")
        }
    }

    override fun liveChatClicked() {
        // Live chat is tagged with the dashboard source.
        val source = Event.PayPalHelpSectionBIEvents.Source.PAYPAL_DASHBOARD
        analyticsTrackingService.sendEvent(Event.PayPalHelpSectionBIEvents.LiveChatClicked(source))

        view.openChatActivity()
    }

    override fun payPalPhoneClicked() {
        // The experiment variant's name is passed to the dialer, so the variant assigned by the
        // experiment chooses what is dialed. The analytics event is sent after dialing starts.
        view.dialPayPalPhone(brareliaExperiment.getVariant(PayPalPhoneNumberSteps).name)
        analyticsTrackingService.sendEvent(
                Event.PayPalHelpSectionBIEvents.PayPalPhoneClicked(
                        Event.PayPalHelpSectionBIEvents.Source.PAYPAL_DASHBOARD
                    )
                )
    }

    override fun onFaqClick(type: PaypalDashboardFragment.OnboardingStep) {
        // The MID step opens the FAQ article without sending an event. Any other step sends the
        // FAQ click event and opens the payments help center category.
        if (type == PaypalDashboardFragment.OnboardingStep.MID) {
            view.openFaq(HelpCenterArticle.PayPalFaq)
        } else {
            analyticsTrackingService.sendEvent(
                    Event.PayPalHelpSectionBIEvents.PayPalFAQClicked(
                            Event.PayPalHelpSectionBIEvents.Source.PAYPAL_DASHBOARD
                    )
            )
            view.showPaymentsHelpCenterCategory()
        }
    }
}
