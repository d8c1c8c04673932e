/*
 * Drives a document preview screen. It fetches a document by id through DocumentService, keeps it
 * in `document`, and renders it as a PDF or an HTML page depending on documentPreviewType. The
 * rendered PDF file and HTML URL are cached, so init can show them again without another fetch. It
 * also sets up the QuickBooks sync menu items and tooltip, checks the user's email confirmation,
 * gates actions behind a usage limit that can hold them until a subscription is bought, and routes
 * speed dial clicks. Rx chains subscribe on bgScheduler where set, deliver on mainScheduler and
 * are bound to lifecycleScopeProvider through AutoDispose.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.os.Handler

import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.SyncStatus
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.isSigned
import com.valvalio.android.brarelia.domain.document.detail.displayOptions
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.DefaultWallClock
import com.valvalio.android.brarelia.lib.isToday
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem.*
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DismissCounter
import com.valvalio.android.brarelia.presentation.views.StatusBar
import com.valvalio.android.brarelia.utils.EmailUtils
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

import java.io.File

import javax.inject.Inject

import unnamed.subscribeBy
import unnamed.autoRetry

/**
 * Subclasses must implement onDocumentLoad and onBrareliaProModelAvailable. documentId and
 * documentNumber are vars because resetDocument replaces them, and getDocument and the delete
 * confirmation read the current values.
 */
abstract class DocumentPreviewPresenter<V : DocumentPreviewContract.View>(
    internal val view: V,
    internal var documentId: Long,
    private var documentNumber: String,
    private val userSettingsRepository: UserSettingsRepository,
    private val remotePreferenceStore: PreferenceStore,
    private val documentService: DocumentService,
    val preferenceStore: PreferenceStore,
    private val quickbooksSyncRepo: QuickbooksSyncRepository,
    private val paymentsProviderService: PaymentsProviderService,
    val analyticsTrackingService: AnalyticsTrackingService,
    protected val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val mainScheduler: Scheduler,
    private val bgScheduler: Scheduler,
    private val brareliaExperiment: Experiment,
    private val brareliaProUseCase: BrareliaProUseCase,
    private val paymentOptionsRepository: PaymentOptionsRepository,
    private val userRepository: UserRepository,
    private val authenticationService: AuthenticationService
) : DocumentPreviewContract.Presenter {

    /**
     * Null until a load succeeds, and set back to null by reloadFiles, clearCache and
     * updateDocumentWithNewOptions. Most click handlers use `document?.`, so they do nothing while
     * it is null. bestEffortExecuteAction loads the document instead of skipping.
     */
    internal var document: Document? = null

    // 0 = PDF preview, 1 = HTML preview
    private var documentPreviewType: Int = 0

    /**
     * Set by onPdfLoaded in both preview modes. In HTML mode it is not displayed, but printPdf
     * still passes it to the view.
     */
    internal var pdfFile: File? = null
    private val handler: Handler = Handler()

    /**
     * init compares this against "" to decide whether an HTML preview can be shown again.
     * clearCache and a PDF-mode display-option update reset it.
     */
    private var htmlUrl = ""

    /**
     * Holds the action that verifyUserDocLimit blocked. brareliaProSubscribed runs it once and
     * then clears it.
     */
    internal var brareliaProBlockedAction: BrareliaProBlockedAction? = null
    internal var brareliaProModel: BrareliaProModel? = null
    /**
     * Starts out already disposed so that the first prepareSyncHereTooltip call subscribes. Later
     * calls are skipped while that subscription is still live.
     */
    private var tooltipSubscription: Disposable = Disposables.disposed()
    private var lastSendAction: () -> Unit = {}

    @Inject lateinit var saveDocumentUseCase: SaveDocumentUseCase

    /**
     * Lazy, so the DismissCounter is only built when loadDocument's sections check first reads it.
     * Here only its dismissedToday() result is used, as one condition for showing the sections
     * exit dialog.
     */
    private val sectionsDialogDismissCounter by lazy {
        DismissCounter(
            preferenceStore,
            DefaultWallClock(),
            2,
            "${UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key}_dialog"
        )
    }

    /**
     * Uses its own key suffix, so it is counted separately from the sections dialog. loadDocument
     * checks shouldShow() and then calls dismiss() right after showing the exit dialog.
     */
    private val sectionsExitDialogDismissCounter by lazy {
        DismissCounter(
            preferenceStore,
            DefaultWallClock(),
            2,
            "${UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key}_dialog_exit"
        )
    }

    override fun onStatusBarChanged(status: StatusBar.Status) {
        super.onStatusBarChanged(status)
    }

    override fun onStatusBarClicked(status: StatusBar.Status) {
        super.onStatusBarClicked(status)
    }

    /**
     * The elvis operator turns a null result from the store into false.
     */
    val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * The document type is read from the view on every call, and documentId may have been changed
     * by resetDocument.
     */
    private fun getDocument(): Single<Document> =
        documentService.getDocument(view.documentType, documentId)

    /**
     * Reuses a cached render only when it matches the current preview type. For example, if
     * pdfFile is set but the type is 1 and htmlUrl is empty, it falls through to a full
     * loadDocument. The email check and the pro model load run on every init regardless.
     */
    override fun init() {
        if (pdfFile != null && documentPreviewType == 0) {
            view.addPdfView(pdfFile!!)
        } else if (htmlUrl != "" && documentPreviewType == 1) {
            view.addWebView(htmlUrl)
        } else {
            loadDocument()
        }

        checkUnconfirmedEmailStatus()
        loadBrareliaProModel()
    }

    /**
     * A null docNumber keeps the previous number, which the delete confirmation still shows.
     */
    override fun resetDocument(docId: Long, docNumber: String?) {
        this.documentId = docId
        this.documentNumber = docNumber ?: this.documentNumber
        reloadFiles()
    }

    /**
     * Only the document is cleared. pdfFile and htmlUrl keep their old values until the new load
     * replaces them.
     */
    override fun reloadFiles() {
        this.document = null
        loadDocument()
    }

    /**
     * Does not reload anything itself. With both caches empty, the next init falls through to
     * loadDocument.
     */
    override fun clearCache() {
        document = null
        pdfFile = null
        htmlUrl = ""
    }

    /**
     * Only records the choice and does not re-render. It takes effect on the next init,
     * loadDocument or display-option update.
     */
    override fun onDocumentPreviewTypeSelected(documentPreviewType: Int) {
        this.documentPreviewType = documentPreviewType
    }

    override fun speedDialStateChanged(open: Boolean) {
        if (open) {
            // The analytics event is sent only when the dial opens, not when it closes.
            analyticsTrackingService.sendEvent(Event.WorkOrderBIEvent.WorkOrderButtonViewed(documentId, view.documentType.toEventPropertyName()))
        }
    }

    /**
     * A missing value counts as not seen, so the tooltip stays eligible.
     */
    open fun userHasSeenSyncTooltip(): Boolean {
        return preferenceStore.getBoolean("QB_USER_HAS_SEEN_SYNC_TOOLTIP", false) ?: false
    }

    override fun registerSyncTooltipDismissed() {
        preferenceStore.setBoolean("QB_USER_HAS_SEEN_SYNC_TOOLTIP", true)
    }

    override fun registerPdfTooltipDismissed() {
        preferenceStore.setBoolean("USER_HAS_SEEN_PDF_TOOLTIP", true)
    }

    open fun userHasSeenPdfToolTip(): Boolean {
        return (preferenceStore.getBoolean("USER_HAS_SEEN_PDF_TOOLTIP", false)
            ?: false)
    }

    // actions
    override fun onEditDocumentClicked() {
        // Clicks that arrive before the document has loaded are ignored.
        document?.run {
            view.showEditDocument(this)
        }
    }

    override fun onDuplicateDocumentClicked() {
        // The duplicate is gated by the usage limit. If it is blocked, this closure is stored and
        // replayed after subscribing, and it reads `document` at that later time.
        verifyUserDocLimit {
            document?.run {
                view.showDuplicateDocument(this)
            }
        }
    }

    /**
     * Takes only the first user emission. An empty stream ends in onError with
     * NoSuchElementException, which is only logged. map is used for its side effect on the view,
     * and onSuccess discards the result.
     */
    private fun checkUnconfirmedEmailStatus() {
        userRepository.get()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .firstOrError()
            .map { user ->
                if (EmailUtils.shouldSendConfirmationEmail(user))
                    // Both branches call the same view method. Only the flag differs, and it comes
                    // from EmailUtils.shouldSendConfirmationEmail.
                    view.userEmailConfirmationRequired(user.email, true, user.unconfirmedEmail)
                else view.userEmailConfirmationRequired(user.email, false, user.unconfirmedEmail)
            }
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(onSuccess = {}, onError = { throwable ->
                log.e("Error fetching User: ${throwable.localizedMessage}")
            })
    }

    /**
     * Same pipeline as checkUnconfirmedEmailStatus, but the per-user handling is delegated to
     * EmailClickedUserFunction, which receives this presenter.
     */
    internal fun checkUnconfirmedEmailStatusWhenEmailClicked() {
        userRepository.get()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .firstOrError()
            .map(EmailClickedUserFunction(this))
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(onSuccess = {}, onError = { throwable ->
                log.e("Error fetching User: ${throwable.localizedMessage}")
            })
    }

    /**
     * The zip lambda reads document!!. It is reached through showSyncItemsAndTooltips from
     * loadDocument, after the document has been assigned. Errors are ignored, so a failed check
     * shows nothing.
     */
    private fun prepareSyncHereTooltip() {
        if (tooltipSubscription.isDisposed) {
            tooltipSubscription = quickbooksSyncRepo.getSettings()
                .firstOrError()
                .zipWith(quickbooksSyncRepo.hasValidSubscription(), BiFunction { settings: QbSettings, hasSubscription: Boolean ->
                    val qbSynced = settings.sync.filter { it.isForDocumentType(document!!.documentType) }
                        .map { it.value }.firstOrNull() ?: true
                    // qbSynced is the value of the first sync entry that matches the document
                    // type, or true if there is none. Example: subscribed, entry value false,
                    // tooltip unseen gives true and the tooltip is shown. With no entry, qbSynced
                    // is true and nothing is shown.
                    hasSubscription && !qbSynced && !userHasSeenSyncTooltip()
                })
                .observeOn(mainScheduler)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                    onSuccess = { requirementsMet -> if (requirementsMet) view.showSyncHereTooltip() },
                    onError = {}
                )
        }
    }

    /**
     * Combines a locale check with the subscription check. A null document gives a null
     * syncStatus, which fails the NONE test and lands in the else branch. Example: CanadaEnglish,
     * no subscription and status NONE skip the first branch and show the sync item, with the badge
     * if it is still unseen.
     */
    private fun prepareSyncMenuButtons() {
        Single.zip(
            userSettingsRepository.get().map {
                it.localeEnum == BrareliaLocale.CanadaEnglish
            },
            quickbooksSyncRepo.hasValidSubscription(),
            BiFunction { isCanadaEnglish: Boolean, hasSubscription: Boolean ->
                isCanadaEnglish to hasSubscription
            }
        )
            .observeOn(mainScheduler)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { (isCanadaEnglish, hasSubscription) ->
                    val syncStatus = document?.quickbooksSyncStatus

                    if (!isCanadaEnglish && !hasSubscription && syncStatus == SyncStatus.NONE) {
                        // Only a non-CanadaEnglish user with no subscription and an unsynced
                        // document gets the sync item hidden.
                        view.showSyncMenuItem(false)
                        view.showSyncStatusMenuItems()
                    } else when (syncStatus) {
                        SyncStatus.WAITING, SyncStatus.RETRYING -> {
                            // Stop-sync is offered only to subscribers. Others get the plain sync
                            // item.
                            if (hasSubscription) view.showSyncStatusMenuItems(showStopSync = true)
                            else view.showSyncMenuItem(true)
                        }
                        SyncStatus.SUCCEEDED -> view.showSyncStatusMenuItems(showSyncCompleted = true)
                        else -> if (!userHasSeenNewBadge()) view.showSyncMenuItem(
                            true,
                            true
                        ) else view.showSyncMenuItem(true)
                    }
                },
                onError = {
                    view.showSyncMenuItem(false)
                    view.showSyncStatusMenuItems()
                }
            )
    }

    /**
     * Fetches the document again from the service rather than copying the cache, and uses
     * document!! only for its type. Only the three display flags are overwritten.
     */
    override fun duplicateAndEditWithNewOptions(documentDisplayOptions: DocumentDisplayOptions) {
        documentService.getDocument(document!!.documentType, documentId)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { doc ->
                    val documentWithNewOptions = doc.copy(
                        showTotal = documentDisplayOptions.showTotal,
                        showPrice = documentDisplayOptions.showPrice,
                        showQuantity = documentDisplayOptions.showQuantity
                    )

                    view.showDuplicateDocument(documentWithNewOptions)
                },
                onError = {
                    view.showLoadDocumentError(it)
                }
            )
    }

    /**
     * Assigns the document first, so onDocumentLoad and the sync menu and tooltip code see it.
     * Then it runs successAction, saves the toggle options and fetches the matching render. The
     * sections exit dialog appears only when all four hold: the document was created today, the
     * sections dialog was dismissed today, the remote flag is on, and the exit counter allows it.
     */
    override fun loadDocument(successAction: (document: Document) -> Unit) {
        getDocument()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { document ->
                    this.document = document
                    onDocumentLoad(document)
                    showSyncItemsAndTooltips()
                    successAction(document)

                    updateToggleOptionsFromDocument(document)

                    if (documentPreviewType == 1) {
                        // loadHtmlDoc also calls loadPdf when it succeeds, so HTML mode fetches
                        // both renders.
                        loadHtmlDoc()
                    } else {
                        loadPdf()
                    }

                    if (document.createdAt?.isToday() == true && sectionsDialogDismissCounter.dismissedToday() && remotePreferenceStore.getBoolean(UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key, false) == true && sectionsExitDialogDismissCounter.shouldShow()) {
                        view.showSectionsExitDialog()
                        sectionsExitDialogDismissCounter.dismiss()
                    }
                },
                onError = { exception ->
                    view.showLoadDocumentError(exception)
                }
            )
    }

    /**
     * The id segment is the publicUrl from its last '/' onward, slash included; for example
     * ".../abc123" gives "/abc123". The URL must contain a '/', because lastIndexOf returns -1
     * otherwise and substring(-1) throws. After the HTML arrives, the PDF is fetched and the print
     * tooltip is shown once.
     */
    open fun loadHtmlDoc() {
        document?.let {
            documentService.getHtmlForDocument(view.documentType, it.publicUrl.toString().substring(it.publicUrl.toString().lastIndexOf('/')), view.getDocumentUrlString())
                .observeOn(mainScheduler)
                .subscribeOn(bgScheduler)
                .bindProgressIndicators(view)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                    onSuccess = { result ->
                        htmlUrl = result
                        view.addWebView(htmlUrl)
                        loadPdf()

                        if (!userHasSeenPdfToolTip()) view.showPrintPdfToolTip()
                    },
                    onError = { exception ->
                        view.showLoadDocumentError(exception)
                    }
                )
        }
    }

    /**
     * The id segment is taken from publicUrl the same way as in loadHtmlDoc. The retry closure
     * given to the error view calls loadPdf() without passing fromDisplayOptions on.
     */
    override fun loadPdf(fromDisplayOptions: Boolean) {
        document?.let {
            documentService.getPdfFileForDocument(view.documentType, it.publicUrl.toString().substring(it.publicUrl.toString().lastIndexOf('/')), view.getDocumentUrlString())
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                    onSuccess = { fileResult -> onPdfLoaded(fileResult, fromDisplayOptions) },
                    onError = { exception -> view.showLoadDocumentError(exception) { loadPdf() } }
                )
        }
    }

    /**
     * The badge is marked as seen before the subscription check, so the next menu refresh drops it
     * even if the check fails. Subscribers get the warning unless they opted out, and others are
     * sent to the QuickBooks settings. Errors are ignored.
     */
    override fun onQuickbooksSyncClicked() {
        rememberUserHasSeenNewBadge()
        analyticsTrackingService.sendEvent(quickbooksSyncClickedEvent)

        quickbooksSyncRepo.hasValidSubscription()
            .observeOn(mainScheduler)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    if (it) {
                        if (shouldWarnUser()) {
                            view.showSyncWarning()
                        } else {
                            addToSyncQueue()
                        }
                    } else {
                        view.showQuickbooksSettings()
                    }
                },
                onError = {}
            )
    }

    /**
     * For a signed document this only asks for confirmation, unless forceCleanSignature is true.
     * Otherwise the three flags are copied into the cached document, which is then saved.
     */
    override fun updateDocumentWithNewOptions(forceCleanSignature: Boolean, documentDisplayOptions: DocumentDisplayOptions) {
        if (document!!.isSigned() && !forceCleanSignature) {
            view.showSignatureClearConfirmationDialog()
        } else {
            document = document?.copy(
                showTotal = documentDisplayOptions.showTotal,
                showPrice = documentDisplayOptions.showPrice,
                showQuantity = documentDisplayOptions.showQuantity
            )

            // document!! is evaluated here, before it is cleared below. The success callback runs
            // later on mainScheduler and assigns the saved copy.
            documentService.updateDefaultDocumentDisplayOptionsAndSaveDocument(document!!)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .`as`(autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                    onSuccess = { document ->
                        this.document = document

                        if (documentPreviewType == 1) {
                            // loadHtmlDoc refills pdfFile through loadPdf when it succeeds, so
                            // clearing it here drops the outdated file.
                            loadHtmlDoc()
                            pdfFile = null
                        } else {
                            htmlUrl = ""
                            // Passing true tells onPdfLoaded that this load came from a
                            // display-option change.
                            loadPdf(true)
                        }
                    },
                    onError = { exception -> view.showLoadDocumentError(exception) }
                )

            // From here until the save succeeds, `document` is null, so guarded clicks do nothing.
            // If the save fails, only an error is shown, and the document stays null until the
            // next load.
            document = null
        }
    }

    /**
     * Takes the first user emission with autoRetry applied. A user who is subject to the limit
     * with creditsLeft of 0 is blocked; for example, creditsLeft of 3 runs the action at once. If
     * fetching the user fails, the error is only logged and the action never runs.
     */
    open fun verifyUserDocLimit(action: () -> Unit) {
        userRepository.get()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .firstOrError()
            .autoRetry()
            .bindProgressIndicators(view)
            .`as`(autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { user ->
                    if (user.subjectToUsageLimit && user.creditsLeft == 0) {
                        // Stored so that brareliaProSubscribed can replay the action after the
                        // user subscribes from the intro screen.
                        brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_PRO, action)
                        view.launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.USAGE_LIMIT)
                    } else {
                        action()
                    }
                },
                onError = { throwable ->
                    log.e("Error fetching User: ${throwable.localizedMessage}")
                }
            )
    }

    override fun onDisplayOptionsClicked() {
        document?.run {
            // displayOptions is the extension imported from the document detail package, applied
            // to the cached document.
            view.showDisplayOptions(displayOptions)
        }
    }

    override fun onDeleteDocumentClicked() {
        view.showDeleteDocumentConfirmation(documentNumber)
    }

    /**
     * Fetches the document again by id instead of using the cache, then deletes it. The view is
     * closed only when the delete completes.
     */
    override fun onDeleteDocumentConfirmationClicked() {
        getDocument().flatMapCompletable { doc -> documentService.deleteDocument(doc) }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showError()
                },
                onComplete = view::finishAfterDeletion
            )
    }

    /**
     * On success the view is asked to refresh, so the menu picks up the new sync status.
     */
    private fun addToSyncQueue() {
        scheduleDocumentSync()
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .`as`(autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showAddSyncError()
                },
                onComplete = {
                    view.showAddedToSyncQueueConfirmation()
                    view.refreshDocument()
                }
            )
    }

    /**
     * Sends at most once per stored flag. Once the flag is true, only the confirm view is shown.
     */
    internal fun sendConfirmationEmail(email: String) {

        if (preferenceStore.getBoolean("USER_CONFIRMATION_EMAIL_SENT", false) == true) {
            view.showConfirmEmailView(email)
            return
        } else
            authenticationService.sendConfirmationEmail()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .`as`(autoDisposable<Any>(lifecycleScopeProvider))
                .subscribe({
                    view.showConfirmEmailView(email)
                    preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
                }, { error ->
                    log.e("Backend refused to resend email ${error.localizedMessage}")
                    // A failure sets the flag just like a success, so a refused request is not
                    // retried from here.
                    view.showConfirmEmailView(email)
                    preferenceStore.setBoolean("USER_CONFIRMATION_EMAIL_SENT", true)
                })
    }

    /**
     * Mirrors addToSyncQueue, using the remove-specific confirmation and error messages.
     */
    override fun onStopQuickbooksSyncClicked() {
        unscheduleDocumentSync()
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .`as`(autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showRemoveSyncError()
                },
                onComplete = {
                    view.showRemovedFromSyncQueueConfirmation()
                    view.refreshDocument()
                }
            )
    }

    override fun onQuickbooksSyncConfirmationClicked() {
        addToSyncQueue()
    }

    override fun onDontWarnAgainClicked() {
        rememberToDontWarnUser()
    }

    override fun markChangeOrderTooltipSeen() {
        // The increment is a read followed by a write through the DelegatedPreference delegate, so
        // the count persists in preferenceStore.
        timesUserHasSeenChangeOrderTooltip++
    }

    var timesUserHasSeenChangeOrderTooltip: Int by DelegatedPreference(preferenceStore, "TIMES_USER_HAS_SEEN_CHANGE_ORDER_TOOLTIP", 0)

    private fun updateToggleOptionsFromDocument(documentResult: Document) {
        documentService.updateDefaultDocumentToggleOptionsAndSaveDocument(documentResult)
    }

    /**
     * The file is always cached, but it is only attached to the view in PDF mode.
     */
    open fun onPdfLoaded(pdfResult: File, fromDisplayOptions: Boolean) {
        pdfFile = pdfResult

        if (documentPreviewType == 0) {
            view.addPdfView(pdfResult)
        }
    }

    open fun showSyncItemsAndTooltips() {
        // Menu buttons are set up before the tooltip. Both read the already assigned document.
        prepareSyncMenuButtons()
        prepareSyncHereTooltip()
    }

    /**
     * The pending action runs at most once. It is cleared even when it is null.
     */
    override fun brareliaProSubscribed() {
        loadBrareliaProModel()
        brareliaProBlockedAction?.action?.let { action -> action() }
        brareliaProBlockedAction = null
    }

    override fun loadBrareliaProModel() {
        // The subclass is handed the model before the field is updated, so during
        // onBrareliaProModelAvailable brareliaProModel still holds the previous value.
        brareliaProUseCase.getBrareliaProModel().let { brareliaProModel ->
            onBrareliaProModelAvailable(brareliaProModel)
            this.brareliaProModel = brareliaProModel
        }
    }

    // Speed dial handling
    override fun speedDialItemClick(speedDialItem: DocumentPreviewContract.DocPreviewSpeedDialItem) = bestEffortExecuteAction { doc ->
        when (speedDialItem) {
            PREVIEW_PDF -> view.sendPreview(doc)
            SEND_PDF_BY_EMAIL -> sendDocument { checkUnconfirmedEmailStatusWhenEmailClicked() }
            VIEW_AS_ESTIMATED_WORK_ORDER -> sendDocument { openWorkOrderScreen(doc) }
            COPY_DOCUMENT_URL -> view.copyDocumentUrlToClipboard(doc)
            SEND_URL_BY_TEXT -> view.sendUrlByText(doc)
            SEND_URL_BY_EMAIL -> view.sendUrlByEmail(doc)
            else -> SpeedDialItemClick(this, speedDialItem)(doc)
        }
    }

    override fun printPdf() {
        document?.let { view.printPdf(it, pdfFile) }
    }

    /**
     * In this class the closure runs immediately, with no gating.
     */
    internal fun sendDocument(showScreen: () -> Unit) {
        showScreen()
    }

    internal fun openWorkOrderScreen(doc: Document) {
        // With no workOrderPreviewUrl, nothing happens. The URL itself is not passed to the view.
        doc.workOrderPreviewUrl?.let {
            view.goToWorkOrderScreen(doc.documentType, doc.id, doc)
        }
    }

    // -------------------------------------------------
    // region Utils
    // -------------------------------------------------

    protected fun bestEffortExecuteAction(action: (doc: Document) -> Unit) {
        // When the load fails, the action is dropped and only the load error is shown.
        document?.let { action(it) } ?: loadDocument(action)
    }

    open fun userHasSeenNewBadge(): Boolean {
        // The `!!` throws NullPointerException if the store returns null, unlike the other flag
        // reads, which fall back to false.
        return preferenceStore.getBoolean(SAAS_QB_USER_HAS_SEEN_BADGE, false)!!
    }

    private fun rememberUserHasSeenNewBadge() {
        preferenceStore.setBoolean(SAAS_QB_USER_HAS_SEEN_BADGE, true)
    }

    private fun shouldWarnUser(): Boolean {
        // A missing or false flag means the user is warned. Only a stored true suppresses the
        // warning.
        return preferenceStore.getBoolean(QB_DONT_WARN_AGAIN, false) != true
    }

    private fun rememberToDontWarnUser() {
        preferenceStore.setBoolean(QB_DONT_WARN_AGAIN, true)
    }

    abstract fun onDocumentLoad(document: Document)

    abstract fun onBrareliaProModelAvailable(brareliaProModel: BrareliaProModel)

    /**
     * These keys live in the shared preferenceStore, so the flags carry over to every presenter
     * instance.
     */
    companion object {
        private const val SAAS_QB_USER_HAS_SEEN_BADGE = "QB_USER_HAS_SEEN_BADGE"
        private const val QB_DONT_WARN_AGAIN = "QB_DONT_WARN_AGAIN"
    }
}
