/*
 * Handles the send actions of the work-order screen for one injected Document. Speed-dial clicks
 * for SMS and print log an analytics event and navigate straight away. Email first loads the user
 * on bgScheduler and, back on mainScheduler, either opens the email screen or shows a prompt to
 * confirm the address. A flag in preferenceStore limits the backend confirmation request: once one
 * has finished, later taps only show the prompt again. Both Rx chains drive the view's progress
 * indicators and are disposed through lifecycleScopeProvider.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem
import com.valvalio.android.brarelia.presentation.controllers.ratings.utils.RatingUtils
import com.valvalio.android.brarelia.utils.EmailUtils
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject

/**
 * userPreferenceStore and preferenceStore have the same type; the first feeds the ratings check
 * and the second holds the confirmation flag.
 */
class WorkOrderPresenter @Inject constructor(
        private val view: WorkOrderContract.View,
        private val document: Document,
        private val analyticsTrackingService: AnalyticsTrackingService,
        private val userPreferenceStore: PreferenceStore,
        private val userRepository: UserRepository,
        private val authenticationService: AuthenticationService,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val mainScheduler: Scheduler,
        private val bgScheduler: Scheduler,
        private val preferenceStore: PreferenceStore
) : WorkOrderContract.Presenter {

    companion object {
        /**
         * Preference key that becomes true once a confirmation-email request has completed,
         * whether it succeeded or failed.
         */
        const val USER_CONFIRMATION_EMAIL_SENT = "USER_CONFIRMATION_EMAIL_SENT"
    }

    /**
     * The ratings flow opens only when RatingUtils approves it for the stored preferences;
     * otherwise nothing happens.
     */
    override fun workOrderSent() {
        if (RatingUtils.shouldOpenRatingsFlow(userPreferenceStore)) {
            view.openRatingsFlow()
        }
    }
    /**
     * Logs the completed SMS send, as distinct from the button click that onSpeedDialItemClick
     * logs.
     */
    override fun logSmsSent() {
        analyticsTrackingService.sendEvent(
                Event.WorkOrderBIEvent.WorkOrderSent(
                        Event.DocumentSentMethod.sms,
                        document.id,
                        document.documentType.toEventPropertyName()))
    }

    /**
     * Sms and Print log their click before navigating. Email defers both the event and the
     * navigation until the user has been checked, so no click is logged when the confirmation
     * prompt appears instead. Any other item is only logged as an error.
     */
    override fun onSpeedDialItemClick(dialItem: DocPreviewSpeedDialItem) {
        when (dialItem) {
            DocPreviewSpeedDialItem.Sms -> {
                analyticsTrackingService.sendEvent(
                        Event.WorkOrderBIEvent.WorkOrderSentButtonClicked(
                                Event.DocumentSentMethod.sms,
                                document.id,
                                document.documentType.toEventPropertyName()))
                view.goToSmsScreen(document)
            }
            DocPreviewSpeedDialItem.Email -> {
                checkUnconfirmedEmailStatus()
            }
            DocPreviewSpeedDialItem.Print -> {
                analyticsTrackingService.sendEvent(
                        Event.WorkOrderBIEvent.WorkOrderPrintButtonClicked(
                                document.id,
                                document.documentType.toEventPropertyName()))
                view.printWorkOrder()
            }
            else -> log.e("Unknown speed dial item!")
        }
    }

    private fun checkUnconfirmedEmailStatus() {
        // firstOrError keeps only the first user emitted and turns the stream into a single
        // result, which fails if the stream ends without a user.
        userRepository.get()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .firstOrError()
                .map { user ->
                    if(EmailUtils.shouldSendConfirmationEmail(user)){
                        // A null or blank unconfirmedEmail falls back to user.email; any other
                        // value is the address shown in the prompt.
                        if(user.unconfirmedEmail.isNullOrBlank()) {
                            sendConfirmationEmail(user.email) //use current email for confirmation
                        } else {
                            sendConfirmationEmail(user.unconfirmedEmail.toString()) //use unconfirmed email for confirmation
                        }
                    } else {
                        analyticsTrackingService.sendEvent(
                                Event.WorkOrderBIEvent.WorkOrderSentButtonClicked(
                                        Event.DocumentSentMethod.email,
                                        document.id,
                                        document.documentType.toEventPropertyName()))
                        view.goToEmailScreen(document)
                    }
                }
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { log.e("Error fetching User: ${it.localizedMessage}") },
                        onSuccess = {}
                )
    }

    private fun sendConfirmationEmail(userEmail: String) {

        // Once the flag is set, no backend call is made and the prompt shows at once.
        if (preferenceStore.getBoolean(USER_CONFIRMATION_EMAIL_SENT, false) == true) {
            view.showConfirmEmailView(userEmail)
        } else {
            // The request takes no address; userEmail is used only for the text of the prompt.
            authenticationService.sendConfirmationEmail()
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .bindProgressIndicators(view)
                    .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                    .subscribe(
                            {
                                view.showConfirmEmailView(userEmail)
                                preferenceStore.setBoolean(USER_CONFIRMATION_EMAIL_SENT, true)
                            },
                            {
                                // A refused request is handled like success: the prompt still
                                // appears and the flag is set, so the request is not repeated on
                                // later taps.
                                log.e("Backend refused to resend email ${it.localizedMessage}")
                                view.showConfirmEmailView(userEmail)
                                preferenceStore.setBoolean(USER_CONFIRMATION_EMAIL_SENT, true)
                                //no need to show error while sending email for confirmation.
                            }
                    )
        }
    }
}
