/*
 * Drives a screen that lists the change orders attached to one document. It loads them through the
 * repository on the background scheduler and delivers results on the main scheduler. It then makes
 * the rate cents of non-positive line items negative and hands the list and its computed total to
 * the view. Duplicate, delete and create each mark the view's result as changed and reload the
 * list. Adding is gated by a pro-behaviour value that can open a subscription signup first and
 * park the add until brareliaEliteSignedUp reports a subscription. Send, sign and edit mostly send
 * analytics events and open view screens, and a finished send may open a ratings flow.
 */
package com.valvalio.android.changeorders.list

import androidx.appcompat.app.AppCompatActivity

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.makeRateCentsNegative
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.safeInvoke
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.ratings.utils.RatingUtils
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * Two PreferenceStore instances are injected: userPreferenceStore is only passed to the ratings
 * check, while preferenceStore holds the confirmation-email flag. brareliaProBehavior is a var
 * because a successful subscription switches it to Default.
 */
class ChangeOrderListPresenter @Inject constructor(
    val view: ChangeOrderListContract.View,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val userPreferenceStore: PreferenceStore,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val brareliaExperiment: Experiment,
    private val document: Document,
    private val changeOrderRepository: ChangeOrderRepository,
    private val currencyService: CurrencyService,
    val errorService: IErrorService,
    private val preferenceStore: PreferenceStore,
    val activity: AppCompatActivity,
    val analyticsTrackingService: AnalyticsTrackingService,
    private val changeOrderTotalCalculator: ChangeOrderTotalCalculator,
    private var brareliaProBehavior: BrareliaProBehavior?
) : ChangeOrderListContract.Presenter {

    companion object {
        /**
         * Preference key that sendConfirmationEmail sets after its first attempt; once it is true,
         * later calls skip the repository request and only show the confirm view.
         */
        private const val USER_CONFIRMATION_EMAIL_SENT = "USER_CONFIRMATION_EMAIL_SENT"
    }

    /**
     * Work held back by a FeatureBlocked add click, run by brareliaEliteSignedUp once the user
     * subscribes.
     */
    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null
    /**
     * Evaluated when the presenter is built, so a document with a null currencyCode makes
     * construction throw IllegalStateException. The non-null value is what start passes to the
     * total calculator.
     */
    private val currencyCode = checkNotNull(document.currencyCode) {
        "currency code cent be null"
    }


    /**
     * start re-initializes the calculator and reloads the list before the view's result is marked
     * as changed.
     */
    override fun changeOrderCreated() {
        start()
        view.setChangeOrderChangedResult()
    }


    /**
     * Without a subscription the parked action is dropped unrun. With one, a null tier fails the
     * check with IllegalStateException. Otherwise the parked action is invoked through safeInvoke
     * with the tier. Behaviour then becomes Default, so later add clicks open the editor directly.
     * The action is cleared last, so it runs at most once per blocked click.
     */
    override fun brareliaEliteSignedUp(subscribed: Boolean, subscriptionTier: SaasSubscriptionTier?) {
        if (!subscribed) {
            brareliaProBlockedAction = null
            return
        }

        checkNotNull(subscriptionTier) { "tier shouldnt be null if user subscribed" }

        brareliaProBlockedAction?.safeInvoke(subscriptionTier)

        brareliaProBehavior = BrareliaProBehavior.Default

        brareliaProBlockedAction = null
    }

    /**
     * Only sends an analytics event. The document type it reports is always Invoice.
     */
    override fun editChangeOrderClicked() {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderEditSelected(
                document.id,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
    }

    override fun addChangeOrderClicked() {

        // Null is treated like Default. ShowIntro opens the editor and then the signup with
        // graceperiodElapsed false, so the user can still add. FeatureBlocked opens only the
        // signup and parks the editor launch as a BRARELIA_ELITE blocked action for
        // brareliaEliteSignedUp to run. A second blocked click replaces any earlier parked action.
        when (val proBehaviour: BrareliaProBehavior? = brareliaProBehavior) {
            null, BrareliaProBehavior.Default -> {
                view.startChangeOrderActivity()
            }
            BrareliaProBehavior.ShowIntro -> {
                view.startChangeOrderActivity()
                view.openBrareliaEliteSignup(graceperiodElapsed = false)
            }
            BrareliaProBehavior.FeatureBlocked -> {
                view.openBrareliaEliteSignup(graceperiodElapsed = true)
                brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_ELITE) {
                    view.startChangeOrderActivity()
                }
            }
        }

        // Sent after every branch, including a blocked click that opened no editor.
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderAddClicked(
                document.id,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
    }

    override fun duplicateChangeOrder(changeOrderId: Long) {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderDuplicateClicked(
                document.id,
                document.documentType.toEventPropertyName()
            )
        )

        // Reads the stored change order, copies it with duplicate, and creates the copy under the
        // same document, all on bgScheduler. The loading indicator shows while the chain runs.
        // autoDisposable ties the subscription to the lifecycle scope. On success the result is
        // marked changed and the list reloads. On error the failure goes to errorService and
        // nothing is refreshed.
        changeOrderRepository.get(document.documentType, document.id, changeOrderId).map {
            it.duplicate()
        }
            .flatMap { changeOrderRepository.create(document.documentType, document.id, it) }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                activate = {
                    view.showLce(loadingVisible = true)
                },
                deactivate = {
                    view.showLce(loadingVisible = false)
                }
            )
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    view.setChangeOrderChangedResult()
                    fetchChangeOrderList()
                },
                onError = {
                    errorService.handleApplicationException(activity, it)
                }
            )
    }


    override fun start() {
        changeOrderTotalCalculator.initialize(currencyCode)
        fetchChangeOrderList()
    }

    /**
     * Mutates the line items in place. Every item whose positive flag is false gets its rateCents
     * replaced by what makeRateCentsNegative returns, and positive items are left as they are.
     */
    private fun negateNegativeChangeOrderRateCents(changeOrderList: List<ChangeOrder>) {
        changeOrderList.forEach { changeOrder ->
            changeOrder.lineItems.forEach {
                if (it.positive.not()) {
                    it.rateCents = it.makeRateCentsNegative()
                }
            }
        }
    }

    /**
     * Always lists Invoice change orders for document.id. On success, showLce shows content for a
     * non-empty list and the empty state for an empty one. The sign adjustment runs before
     * submitList and before the total, so both see the adjusted rate cents. For an empty list
     * showTotal is not called. On error the failure is logged, handed to errorService, and the
     * error state is shown.
     */
    private fun fetchChangeOrderList() {
        changeOrderRepository.list(
            documentType = DocumentType.Invoice,
            documentId = document.id
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                activate = {
                    view.showLce(loadingVisible = true)
                },
                deactivate = {
                    view.showLce(loadingVisible = false)
                }
            )
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { changeOrderList ->
                    view.showLce(false, changeOrderList.isNotEmpty(), changeOrderList.isEmpty())
                    negateNegativeChangeOrderRateCents(changeOrderList)
                    view.submitList(changeOrderList)

                    if (changeOrderList.isNotEmpty()) {
                        val total =
                            changeOrderTotalCalculator.calculateTotalAmountOfChangeOrders(
                                changeOrders = changeOrderList
                            )
                        view.showTotal(total)
                    }
                },
                onError = {
                    log.e(it.localizedMessage)
                    errorService.handleApplicationException(activity, it)
                    view.showLce(
                        errorVisible = true
                    )
                }
            )
    }


    /**
     * Reports the send click before the email screen opens; the separate sent event comes later
     * from changeOrderEmailSent.
     */
    override fun sendChangeOrderEmail(changeOrderId: Long, changeOrderName: String) {

        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderSendClicked(
                document.id,
                document.documentType.toPath(),
                Event.DocumentSentMethod.email
            )
        )
        view.openSendEmailScreen(changeOrderId, changeOrderName)
    }

    override fun changeOrderEmailSent() {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderSent(
                document.id,
                document.documentType.toEventPropertyName(),
                Event.DocumentSentMethod.email
            )
        )

        // The ratings flow opens only when both hold: the experiment flag is enabled and
        // RatingUtils approves based on userPreferenceStore.
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.RatingsPromptEnabled)) {
            if (RatingUtils.shouldOpenRatingsFlow(userPreferenceStore)) {
                view.openRatingsFlow()
            }
        }
    }

    /**
     * The delete event, the changed result and the reload all happen only in onComplete, after the
     * repository finishes. On error the failure is only logged and handled, and the list shown
     * stays as it was.
     */
    override fun deleteChangeOrder(changeOrderId: Long) {
        changeOrderRepository.delete(
            documentType = DocumentType.Invoice.toPath(),
            documentId = document.id,
            changeOrderId = changeOrderId
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                activate = {
                    view.showLce(loadingVisible = true)
                },
                deactivate = {
                    view.showLce(loadingVisible = false)
                }
            )
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = {
                    log.e(it.localizedMessage)
                    errorService.handleApplicationException(activity, it)
                },
                onComplete = {
                    analyticsTrackingService.sendEvent(
                        Event.ChangeOrderBIEvent.ChangeOrderDeleteClicked(
                            document.id,
                            DocumentType.Invoice.toEventPropertyName()
                        )
                    )
                    view.setChangeOrderChangedResult()
                    fetchChangeOrderList()
                }
            )
    }

    override fun sendConfirmationEmail(userEmail: String) {
        // getBoolean defaults to false here, so the request is made until the flag has been stored
        // once.
        if (preferenceStore.getBoolean(USER_CONFIRMATION_EMAIL_SENT, false) == true) {
            view.showConfirmEmailView(userEmail)
        } else {
            changeOrderRepository.sendConfirmationEmail()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .asyncIndicators(
                    activate = {
                        view.showLce(loadingVisible = true)
                    },
                    deactivate = {
                        view.showLce(loadingVisible = false)
                    }
                )
                .autoDisposable(lifecycleScopeProvider)
                .subscribe(
                    {
                        // Success and failure both show the confirm view and store the flag, so
                        // either outcome stops later calls from repeating the request.
                        view.showConfirmEmailView(userEmail)
                        preferenceStore.setBoolean(USER_CONFIRMATION_EMAIL_SENT, true)
                    },
                    {
                        log.e("Backend refused to resend email ${it.localizedMessage}")
                        //show success anyway
                        view.showConfirmEmailView(userEmail)
                        preferenceStore.setBoolean(USER_CONFIRMATION_EMAIL_SENT, true)
                    }
                )
        }
    }

    override fun sendChangeOrderSms(changeOrderId: Long, url: String) {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderSendClicked(
                document.id,
                document.documentType.toPath(),
                Event.DocumentSentMethod.sms
            )
        )
        // phone1 is preferred. phone2 is used whenever phone1 is empty, even when phone2 is empty
        // too; for example, an empty phone1 with a set phone2 sends to phone2.
        val recipientPhone = if (document.phone1.isNotEmpty()) {
            document.phone1
        } else {
            document.phone2
        }

        view.openSendSmsScreen(recipientPhone, document.docId, url)
    }

    override fun changeOrderSmsSent() {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderSent(
                document.id,
                document.documentType.toEventPropertyName(),
                Event.DocumentSentMethod.sms
            )
        )

        // Same gate as after an email send: the experiment flag and the RatingUtils check must
        // both pass.
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.RatingsPromptEnabled)) {
            if (RatingUtils.shouldOpenRatingsFlow(userPreferenceStore)) {
                view.openRatingsFlow()
            }
        }
    }

    /**
     * Sends the sign event, reporting Invoice as the type, then opens the signature screen for the
     * given change order id.
     */
    override fun signatureClicked(changeOrderId: Long) {
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderSignClicked(
                document.id,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
        view.startChangeOrderSignatureActivity(changeOrderId)
    }
}
