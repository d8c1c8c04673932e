/*
 * Loads the activity feed into the view, listens for tab-visibility bus events to mark the feed as
 * read, and routes taps on feed items to link, document-preview, payment-signup and
 * overdue-reminder flows. The feed from the last successful load is cached in a field that
 * markOnServerAsRead reads, so server-side marking does nothing until start has delivered a feed.
 * Every stream does its work on scheduler or bgScheduler and delivers on mainScheduler. Every
 * stream is bound through AutoDispose to lifecycleScopeProvider, so pending results are dropped
 * when that scope ends.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import android.net.Uri
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed.ActionMetadata
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed.ActionName
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.controllers.LinkHandler
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab
import com.valvalio.android.brarelia.utils.EmailUtils
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject

/**
 * Presenter behind ActivityFeedContract.View; scheduler is used for feed, document and payment
 * calls, while bgScheduler is used for the user lookup and the confirmation-email request.
 */
class ActivityFeedPresenter @Inject constructor(
    private val view: ActivityFeedContract.View,
    private val activityFeedRepository: ActivityFeedRepository,
    private val documentDetailRepository: DocumentDetailRepository,
    private val analyticsService: AnalyticsTrackingService,
    private val linkHandler: LinkHandler,
    private val scheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val paymentsRepository: PaymentsRepository,
    private val errorService: IErrorService,
    private val userRepository: UserRepository,
    private val authenticationService: AuthenticationService,
    private val bgScheduler: Scheduler,
    private val preferenceStore: PreferenceStore
) : ActivityFeedContract.Presenter {

    companion object {

    }

    /**
     * Set only in the load's onSuccess and never cleared, so after a failed reload it still holds
     * the previous feed.
     */
    private var activityFeed: ActivityFeed? = null

    /**
     * With forceNetwork true, the view is marked read before the repository is asked, and the flag
     * is passed on to getActivityFeed. Each call also opens a new bus subscription.
     */
    override fun start(forceNetwork: Boolean) {
        if (forceNetwork) {
            view.markAsRead()
        }

        // On success the feed is cached before it is shown, so later tab events can mark it read.
        // On error only the error state is shown and the cache is left as it was.
        activityFeedRepository
                .getActivityFeed(forceNetwork)
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { activityFeed ->
                            this.activityFeed = activityFeed
                            view.showLce(isContent = true)
                            view.showActivityFeed(activityFeed)
                        },
                        onError = {
                            log.e("Error on ActivityFeed.get() $it")
                            view.showLce(isError = true)
                        }
                )

        // Only TabVisibleEvent is acted on; every other bus event falls into the empty else
        // branch.
        RxBus.subscribe()
            .subscribeOn(scheduler)
            .observeOn(mainScheduler)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    log.e("Failed to subscribe to Bus Events: $it")
                },
                onNext = { event ->

                    when (event) {
                        is BusEvent.TabVisibleEvent -> {
                            // Branch order matters: current is tested first. Example:
                            // previous=ActivityFeed, current=Payments takes the first branch, so
                            // only the server is told. previous=ActivityFeed, current=another tab
                            // takes the second branch and marks only the view.
                            when {
                                event.current == MainActivityTab.Payments ||
                                event.current == MainActivityTab.ActivityFeed -> {
                                    markOnServerAsRead()
                                }
                                event.previous == MainActivityTab.Payments ||
                                event.previous == MainActivityTab.ActivityFeed -> {
                                    view.markAsRead()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            )
    }

    /**
     * Marks the whole feed read on the server up to the createdAt of activities[0]. Before that, a
     * reminder-viewed analytics event is sent for each item whose secondary action is
     * SEND_INVOICE_OVERDUE_REMINDER. This runs on every qualifying tab switch and after most
     * handled clicks, so those analytics events repeat each time.
     */
    private fun markOnServerAsRead() {
        val feed = activityFeed
        if (feed == null || feed.activities.isEmpty()) {
            log.v("Activity feed is empty, nothing to mark as read.")
            return
        }

        // The first element is treated as the newest, and its timestamp becomes the read watermark
        // passed to markAllAsRead.
        val mostRecentActivity = feed.activities[0]
        val iterator = feed.activities.iterator()

        while (iterator.hasNext()) {
            // Items without a secondary action are skipped.
            val action = iterator.next().secondaryAction
            action?.let {
                val actionName = action.actionName
                val actionMetadata = action.metadata

                when (actionName) {
                    ActivityFeed.ActionName.SEND_INVOICE_OVERDUE_REMINDER -> invoiceOverdueReminderViewed(actionMetadata)
                    else -> {}
                }
            }
        }

        // Failures are only logged and there is no retry, so the server may keep items unread
        // while the view shows them read.
        activityFeedRepository
                .markAllAsRead(mostRecentActivity.createdAt)
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable<Any>(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { log.d("Problem occurred on markOnServerAsRead()") },
                        onComplete = { log.v("Successfully marked as read") }
                )
    }

    /**
     * Returns silently on null metadata. On a null documentId it logs, then returns.
     */
    private fun invoiceOverdueReminderViewed(actionMetadata: ActionMetadata?) {
        actionMetadata?:return

        val docId = actionMetadata.documentId

        // log.e runs only when docId is null, and run { return } then leaves the function, so
        // docId is non-null below. "$$docId" logs a literal dollar sign followed by the value.
        docId ?: log.e("Invalid invoiceOverdueReminder params: $$docId").run { return }

        analyticsService.sendEvent(
            Event.PaymentReminderEvent.Viewed(
                Event.PaymentReminderEvent.Source.ACTIVITY_FEED,
                docId,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
    }

    /**
     * fromItemClick picks the primary action and the PRIMARY label; otherwise the secondary action
     * and the SECONDARY label are used. A null action or a null actionName ends the method with no
     * dispatch and no analytics. Any other name, handled or not, still sends ActivityFeedItemClick
     * after the dispatch.
     */
    override fun onClick(position: Int, activity: ActivityFeed.Activity, fromItemClick: Boolean) {
        var actionType: ActivityFeed.Action? = null
        val activityActionType: Event.ActivityFeedItemClick.ActionType

        if (fromItemClick) {
            actionType = activity.primaryAction
            activityActionType = Event.ActivityFeedItemClick.ActionType.PRIMARY
        } else {
            actionType = activity.secondaryAction
            activityActionType = Event.ActivityFeedItemClick.ActionType.SECONDARY
        }

        actionType?.let { actions ->
            val actionName = actions.actionName ?: return@let
            val actionMetadata = actions.metadata
            when (actionName) {
                // These four names share handleLink, which then branches on the metadata target
                // and on the name again.
                ActionName.LEARN_ABOUT_PAYPAL, ActionName.USAGE_CREDIT_LIMIT_REMINDER, ActionName.UNIVERSAL_LINK,
                ActionName.WEB_LINK ->
                    handleLink(actions.actionName, actionMetadata)
                // Without metadata or a cta nothing opens, but the click event is still sent
                // below.
                ActionName.SIGN_UP_TO_PAYPAL ->
                    actionMetadata?.cta?.let { handlePaymentRegistration(it) }
                ActionName.PREVIEW_DOCUMENT -> documentPreview(actionMetadata)
                ActionName.SEND_INVOICE_OVERDUE_REMINDER -> invoiceOverdueReminder(actionMetadata)
                // These names are recognized but only logged.
                ActionName.RESEND_WEPAY_CONFIRMATION_EMAIL,
                ActionName.LAUNCH_WEPAY_KYC_FLOW,
                ActionName.LAUNCH_WEPAY_CONNECT_BANK_FLOW -> log.e("onClick not implemented yet! $actionName")
                else -> {}
            }

            analyticsService.sendEvent(
                Event.ActivityFeedItemClick(
                    actionName.toString(),
                    activityActionType.toString(),
                    actionMetadata?.documentId,
                    actionMetadata?.documentType?.toEventPropertyName()
                )
            )
        }
    }

    /**
     * Fetches a redirect URL and opens it in the internal web view with the cta as the second
     * argument, after marking the feed read. Failures are handed to errorService rather than only
     * logged.
     */
    private fun handlePaymentRegistration(cta: String) {
        paymentsRepository.getRedirectUrl()
            .observeOn(mainScheduler)
            .subscribeOn(scheduler)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { url ->
                    markOnServerAsRead()
                    view.showInternalWeb(url, cta)
                    analyticsService.sendEvent(Event.ContractorRequestPayment.ContractorRequestPayCTA)
                },
                onError = {
                    errorService.applicationErrorForException(it)
                }
            )
    }

    /**
     * Shows loading on subscribe and takes only the first user emission via firstOrError. The map
     * runs on mainScheduler, because observeOn comes before it. A user who needs email
     * confirmation is sent to the confirmation flow; otherwise a Tapped event is sent and the
     * overdue reminder for docId is shown. Both outcomes restore the content state.
     */
    private fun checkUnconfirmedEmailStatus(docId: Long) {
        userRepository
            .get()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showLce(isLoading = true, isContent = false) }
            .firstOrError()
            .map { user ->
                if (EmailUtils.shouldSendConfirmationEmail(user)) {
                    // Example: an unconfirmedEmail of "" or " " is blank, so the account email is
                    // used instead.
                    if (user.unconfirmedEmail.isNullOrBlank()) {
                        sendConfirmationEmail(user.email)
                    } else {
                        sendConfirmationEmail(user.unconfirmedEmail.toString())
                    }
                } else {
                    analyticsService.sendEvent(
                        Event.PaymentReminderEvent.Tapped(
                            Event.PaymentReminderEvent.Source.ACTIVITY_FEED,
                            docId,
                            DocumentType.Invoice.toEventPropertyName()
                        )
                    )
                    view.showInvoiceOverdueReminder(docId)
                }
            }
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showLce(isLoading = false, isContent = true)
                    log.e("Error fetching User: " + it.localizedMessage)
                },
                onSuccess = {
                    view.showLce(isLoading = false, isContent = true)
                }
            )
    }

    /**
     * Both documentId and documentType are required. The view receives both the metadata id and
     * the id from the fetched document. The feed is marked read only after a successful fetch.
     */
    private fun documentPreview(actionMetadata: ActivityFeed.ActionMetadata?) {
        actionMetadata ?: return

        val docId = actionMetadata.documentId
        val docType = actionMetadata.documentType

        if (docId == null || docType == null) {
            log.e("Invalid documentPreview params: $docId, $docType")
            return
        }

        documentDetailRepository
                .get(docType, docId)
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { doc ->
                            markOnServerAsRead()
                            view.showDocumentPreview(docId, doc.docId, docType)
                        },
                        onError = { log.e("Unable to fetch document w/ ID '$docId'!") }
                )
    }

    /**
     * Guards metadata and documentId like invoiceOverdueReminderViewed, then starts the
     * email-confirmation check for that document.
     */
    private fun invoiceOverdueReminder(actionMetadata: ActivityFeed.ActionMetadata?) {
        if (actionMetadata == null) {
            return
        }

        val docId = actionMetadata.documentId

        docId ?: log.e("Invalid invoiceOverdueReminder params: $$docId").run { return }
        checkUnconfirmedEmailStatus(docId)
    }

    /**
     * The target is checked before the action name. EXTERNAL opens the url in an external browser
     * whatever the name is, and UNKNOWN aborts. INAPP or a null target falls through to the
     * per-name handling. Example: WEB_LINK with target EXTERNAL goes to showExternalWeb, not
     * showInternalWeb.
     */
    private fun handleLink(actionName: ActivityFeed.ActionName?, actionMetadata: ActivityFeed.ActionMetadata?) {
        if (actionMetadata == null) {
            return
        }

        val url = actionMetadata.url
        val target = actionMetadata.target
        val title = actionMetadata.title

        if (actionName == null || url == null) {
            log.e("Invalid handleLink params: $actionName, $url")
            return
        }

        if (target != null) {
            when (target) {
                // Empty on purpose so INAPP reaches the actionName switch below.
                ActivityFeed.ActionMetadata.Target.INAPP -> {
                }
                ActivityFeed.ActionMetadata.Target.EXTERNAL -> {
                    markOnServerAsRead()
                    view.showExternalWeb(url)
                    return
                }
                ActivityFeed.ActionMetadata.Target.UNKNOWN -> {
                    log.e("Unknown target! $target")
                    return
                }
            }
        }

        when (actionName) {
            ActivityFeed.ActionName.WEB_LINK -> {
                markOnServerAsRead()
                view.showInternalWeb(url, title)
            }
            ActivityFeed.ActionName.USAGE_CREDIT_LIMIT_REMINDER -> {
                markOnServerAsRead()
                view.showDocumentUsageLimitView()
            }
            ActivityFeed.ActionName.UNIVERSAL_LINK -> {
                markOnServerAsRead()
                // The url is parsed to a Uri and linkHandler maps it to a destination that the
                // view navigates to.
                val destination = linkHandler.handleLink(Uri.parse(url))
                view.show(destination)
            }
            ActivityFeed.ActionName.LEARN_ABOUT_PAYPAL -> {
                markOnServerAsRead()
                view.showInternalWeb(url, title)
                analyticsService.sendEvent(Event.ContractorRequestPayment.ContractorRequestPayNotification)
            }
            else -> log.e("Unknown IN_APP actionName! $target")
        }
    }

    /**
     * The stored USER_CONFIRMATION_EMAIL_SENT flag decides whether a request is made at all. Once
     * it is set, only the confirm-email view is shown.
     */
    private fun sendConfirmationEmail(userEmail: String) {
        val emailSent = preferenceStore.getBoolean("USER_CONFIRMATION_EMAIL_SENT", false)

        if (emailSent == true) {
            view.showConfirmEmailView(userEmail)
        } else {
            authenticationService
                .sendConfirmationEmail()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    // Loading is shown only while the request is in flight; both callbacks below
                    // restore content.
                    view.showLce(isLoading = true, isContent = false)
                }
                .`as`(autoDisposable<Any>(lifecycleScopeProvider))
                .subscribe(
                    {
                        // On success the confirm view is shown and the flag is stored, so later
                        // taps skip the request.
                        view.showLce(isLoading = false, isContent = true)
                        view.showConfirmEmailView(userEmail)
                        preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
                    },
                    { e ->
                        view.showLce(isLoading = false, isContent = true)

                        // On failure the same view is shown and the same flag is stored, so no
                        // later tap sends another request.
                        log.e("Backend refused to resend email " + e.localizedMessage)
                        view.showConfirmEmailView(userEmail)
                        preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
                    }
                )
        }
    }
}
