/*
 * Runs the document edit screen's presenter logic. It keeps a JSON draft of the document in the
 * preference store so it can be restored, and it tracks the master item count to route the
 * add-item action. It also loads PayPal and WePay payment data, decides which overlay and payment
 * prompt to show, and sends an analytics event for most user actions. State shared across calls
 * includes payPalBannerType and paypalPaymentRate, filled by loadPaymentMethods, and
 * payPalToggleState, which onDocumentSaved reads. Concrete subclasses supply the preference keys
 * under which deposit and payment schedule opt-ins are stored.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.google.gson.Gson
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.convertItems
import com.valvalio.android.brarelia.domain.document.detail.depositUsed
import com.valvalio.android.brarelia.domain.document.detail.paymentScheduleUsed
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptBehavior
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptSource
import com.valvalio.android.brarelia.utils.PayPalCarouselUtils
import com.valvalio.android.logging.log
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.PaypalIntroVersion
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import unnamed.autoRetry
import unnamed.subscribeBy

/**
 * Abstract so that each subclass provides depositUsedKey and paymentScheduleUsedKey.
 * userPreferenceStore holds the processing-fee and payments-off flags, while preferenceStore holds
 * the draft, the tooltip and prompt flags, the opt-in keys, and the input to the PayPal carousel
 * check.
 */
@Suppress("TooManyFunctions")
abstract class DocumentEditPresenter(
        val view: DocEditContract.View,
        private val userPreferenceStore: PreferenceStore,
        private val preferenceStore: PreferenceStore,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val getPaymentMethodViewModelUseCase: GetPaymentMethodViewModelUseCase,
        private val documentEditService: DocumentEditService,
        private val analyticsTrackingService: AnalyticsTrackingService,
        private val mainScheduler: Scheduler,
        private val bgScheduler: Scheduler,
        private val userRepository: UserRepository,
        private val draftDocumentGson: Gson,
        private val brareliaExperiment: Experiment,
        private val payPalBannerUseCase: PayPalBannerUseCase,
        private val paymentsRepository: PaymentsRepository,
        private val paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
        private val payPalSetupCompleteUseCase: PayPalSetupCompleteUseCase,
        private val userSettingsRepository: UserSettingsRepository
) : DocEditContract.Presenter {
    /**
     * Set to true only in start, when a stored draft is restored into a newly created fragment.
     * Nothing shown here resets it. It gates the restored-draft analytics in onDocumentSaved and
     * onChangesDiscarded.
     */
    private var documentOpenedFromDraft: Boolean = false
    /**
     * Holds the banner type cached by handlePaymentMethodUseCase. It stays null until
     * loadPaymentMethods succeeds, and getPaymentPromptBehavior treats null the same as Unknown.
     */
    private var payPalBannerType: PayPalBannerType? = null
    /**
     * Mirrors the checked value of the latest PayPal toggle change. A Blocked state always forces
     * it to false.
     */
    var payPalToggle: Boolean = false
    /**
     * Holds the last Enabled state seen from either PayPal toggle. Its paymentFeeChecked is
     * persisted on save, and it stays null (so null is written) if no Enabled state ever arrived.
     */
    override var payPalToggleState: PayPalToggleState.Enabled? = null
    /**
     * Cleared when PayPal is switched off or when the fee toggle reports a state other than
     * Enabled, so it cannot stay on without PayPal.
     */
    var paymentFeeToggle: Boolean = false
    /**
     * Set from the first PayPal provider in getPaymentMethod, and pushed to the view again on
     * every Enabled toggle state.
     */
    override var paypalPaymentRate: PaymentsModel.PaymentMethod.Rate? = null
    /**
     * Once true, handlePaymentMethodUseCase no longer enables the overlay on the WePay-active path
     * for this presenter instance.
     */
    private var wePayOverlayClicked: Boolean = false
    /**
     * Follows rateLocale of the most recent Enabled toggle state, starting from UnitedStates.
     */
    var paymentBrareliaLocale: BrareliaLocale = BrareliaLocale.UnitedStates

    /**
     * Persistent flag in preferenceStore, defaulting to false. newSectionAdded reads it and only
     * organizeSectionTooltipTapped sets it.
     */
    internal var userHasSeenOrganizeTooltip: Boolean by
            DelegatedPreference(preferenceStore, "HAS_SEEN_SECTION_ORGANIZE_TOOLTIP", false)

    /**
     * Persistent flag, set the first time financing is switched off, so the confirmation prompt
     * appears once across sessions.
     */
    private var userHasSeenFinancingOffPrompt: Boolean by
            DelegatedPreference(
                    preferenceStore,
                    "HAS_SEEN_DOCUMENT_FINANCING_PROMPT",
                    false
            )

    /**
     * Returns the source for the WePay payments prompt, or null if the payments prompt should
     * not be shown
     */
    private val paymentsPromptSource: PaymentsPromptSource?
        get() {
            // Recomputed on every read, so the result follows the current document. Both usage
            // flags are forced false when the carousel check returns false, which yields null.
            val payPalIntroShown = PayPalCarouselUtils.shouldShowPayPalIntroCarousel(preferenceStore)
            val isDepositUsed = payPalIntroShown && view.document.depositUsed()
            val isPaymentScheduleUsed = payPalIntroShown && view.document.paymentScheduleUsed()

            // The combined case must come first. Otherwise a document using both deposit and
            // schedule would match Deposits. Example: carousel check true, deposit used, no
            // schedule gives Deposits.
            return when {
                isDepositUsed && isPaymentScheduleUsed -> PaymentsPromptSource.DepositAndPaymentSchedule
                isDepositUsed -> PaymentsPromptSource.Deposits
                isPaymentScheduleUsed -> PaymentsPromptSource.PaymentSchedule
                else -> null
            }
        }

    /**
     * Preference keys written by registerPaymentPromptAcknowledged. Each subclass decides where
     * the opt-in is stored.
     */
    protected abstract val depositUsedKey: String
    protected abstract val paymentScheduleUsedKey: String

    /**
     * Starts at 0, so onAddNewItemClicked before the count loads opens the new-item screen. A
     * BehaviorSubject replays the latest count to each new subscriber.
     */
    private val itemCountSubject = BehaviorSubject.createDefault<Long>(0)

    /**
     * Each read parses the stored JSON again, so callers get a fresh object and must assign it
     * back to persist changes. Setting null stores a null string, which makes later reads return
     * null.
     */
    private var localDraftDocumentModel: DraftDocumentModel?
        get() = preferenceStore.getString("LOCAL_DRAFT_DOCUMENT_MODEL", null)
                ?.let { draftDocumentGson.fromJson(it, DraftDocumentModel::class.java) }

        set(value) {
            if (value == null) {
                preferenceStore.setString("LOCAL_DRAFT_DOCUMENT_MODEL", null)
            } else {
                draftDocumentGson.toJson(value)
                        .let { preferenceStore.setString("LOCAL_DRAFT_DOCUMENT_MODEL", it) }
            }
        }

    override fun start(newlyCreatedFragment: Boolean) {
        // Loads the master list size once per start into itemCountSubject. Failures go to the view
        // rather than to the log.
        documentEditService
                .getNumberOfItemsInMasterList()
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = { itemCountSubject.onNext(it) },
                        onError = { view.showError(it) }
                )

        // Only a newly created fragment restores the stored draft. Otherwise the draft stays in
        // storage untouched and documentOpenedFromDraft keeps its value.
        if (newlyCreatedFragment) {
            val restoredModel = localDraftDocumentModel
            if (restoredModel != null) {
                documentOpenedFromDraft = true
                view.restoreDraftState(restoredModel)
            }
        }

        // Checks off the main thread whether the PayPal setup-complete popup is due, then shows it
        // on the main thread. Errors are only logged.
        payPalSetupCompleteUseCase.execute()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = { showSetupCompletePopup ->
                            if (showSetupCompletePopup) {
                                view.showPayPalSetupCompletePopup()
                            }
                        },
                        onError = {
                            log.e("Error fetching paypal setup complete status ${it.localizedMessage}")
                        }
                )
    }

    /**
     * Only records the popup as seen through the use case; the view is not changed here.
     */
    override fun payPalSetupCompletedCtaClicked() {
        payPalSetupCompleteUseCase.markPayPalSetupCompletePopupSeen()
    }

    override fun onAddNewItemClicked() {
        // take(1) reads the current cached count and then completes. Example: a count of 3 opens
        // the item list, and 0 opens the new-item screen.
        itemCountSubject
                .take(1)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(onError = { view.showError(it) }) { totalItemCount ->
                    if (totalItemCount > 0L) {
                        view.showItemListScreen()
                    } else {
                        view.showNewItemScreen()
                    }
                }
    }

    /**
     * Merges the edited and original documents into the stored draft, keeping its other fields. A
     * null attachmentData therefore keeps attachments that were stored earlier.
     */
    private fun updateDraftState(
            modelUnderEdit: Document,
            originalDocument: Document?,
            attachmentData: AttachmentsData?
    ) {
        // copy with two positional arguments replaces only the first two properties of an existing
        // draft. With no stored draft, a new one is built from the two documents.
        val draftModel = localDraftDocumentModel?.copy(modelUnderEdit, originalDocument)
                ?: DraftDocumentModel(modelUnderEdit, originalDocument)
        localDraftDocumentModel = when (attachmentData) {
            null -> draftModel
            else -> draftModel.copy(attachmentsData = attachmentData)
        }
    }

    override fun onDocumentSaved(docId: Long, documentType: DocumentType, isDuplicate: Boolean) {
        // Must run before the draft is cleared below. Clearing first would make this condition
        // false and drop the restored-draft event.
        if (localDraftDocumentModel != null && documentOpenedFromDraft) {
            analyticsTrackingService.sendEvent(Event.AutoRestoreDraftDocumentEvent.RestoredDocumentSaved(docId))
        }

        if (isDuplicate) {
            val eventName = documentType.toEventPropertyName()
            analyticsTrackingService.sendEvent(Event.DocumentDuplicated(docId, eventName))
        }
        // Removes the draft once the document is saved, so the next newly created fragment does
        // not restore it.
        localDraftDocumentModel = null
        // Persists the fee choice from the last Enabled PayPal state for later documents. It
        // writes null when no such state was seen.
        userPreferenceStore.setBoolean(UserSharedPreferences.PROCESSING_FEE_ENABLED.key, payPalToggleState?.paymentFeeChecked)
    }

    /**
     * Uses only the first PayPal provider and ignores an empty list. Errors are logged at debug
     * level and otherwise ignored.
     */
    private fun getPaymentMethod() {
        getPaymentMethodViewModelUseCase.getPayPalProvider()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribe(
                        {
                            it.firstOrNull()?.let { provider ->
                                paypalPaymentRate = provider.rates
                                view.setPayPalFees(provider.rates)
                            }
                        },
                        { log.d(it.localizedMessage) }
                )
    }

    /**
     * Loads the user's usage limit info and shows it in the view
     */
    override fun getUserUsageLimitInfo() {
        // firstOrError takes only the first user emission, so later updates from the repository do
        // not refresh the view.
        userRepository.get()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .firstOrError()
                .autoRetry()
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = { user ->
                            view.showUserUsageLimitInfo(user.subjectToUsageLimit, user.creditsLeft)
                        },
                        onError = {
                            log.e("Error fetching User: ${it.localizedMessage}")
                        }
                )
    }

    override fun onPayPalDialogCtaClicked(onBoarding: Boolean) {
        // With onBoarding true, fetches an onboarding URL and opens it in a browser, logging
        // failures. With false, the payments FAQ opens instead.
        if (onBoarding) {
            paymentsRepository.getRedirectUrl()
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .autoDisposable(lifecycleScopeProvider)
                    .subscribeBy(
                            onSuccess = { redirectUrl ->
                                view.showExternalBrowser(redirectUrl)
                            },
                            onError = { t ->
                                log.e("Failed to load redirect URL: $t")
                            }
                    )
        } else {
            view.showPaymentsFaq()
        }
    }

    /** Check the state of the payments prompt shown in the document edit screen to decide whether
     * we should mark the respective [preferenceStore] flag as true indicating that user opted in
     * for deposits or payment schedule
     */
    override fun registerPaymentPromptAcknowledged() {
        // Re-evaluates the prompt source, then writes the subclass key only if the document still
        // uses that feature. The combined source and a null source write nothing.
        when (paymentsPromptSource) {
            PaymentsPromptSource.Deposits -> {
                val depositUsed = view.document.depositUsed()
                if (depositUsed) {
                    preferenceStore.setBoolean(depositUsedKey, depositUsed)
                }
            }
            PaymentsPromptSource.PaymentSchedule -> {
                val paymentScheduleUsed = view.document.paymentScheduleUsed()
                if (paymentScheduleUsed) {
                    preferenceStore.setBoolean(paymentScheduleUsedKey, paymentScheduleUsed)
                }
            }
            PaymentsPromptSource.DepositAndPaymentSchedule -> {
            }
            else -> {
            }
        }
    }

    override fun loadPaymentMethods() {
        // Despite its name, this Single yields true only when the first WEPAY provider's account
        // is ACTIVE. No WEPAY provider or a null account gives false. It is lazy and runs only
        // through the zip below.
        val userSettings = userSettingsRepository.get()
                .flatMap { userSettings ->
                    paymentsRepository.get(forceNetwork = false, locale = userSettings.localeEnum)
                            .flatMap { paymentProviders ->
                                val wePayAccount = paymentProviders
                                        .firstOrNull { it.name == PaymentsProviderName.WEPAY }
                                        ?.account

                                if (wePayAccount?.status == PaymentsModel.Account.Status.ACTIVE) {
                                    Single.just(true)
                                } else {
                                    Single.just(false)
                                }
                            }
                }

        // Loads payment methods, then the banner type, and replaces an empty banner result with
        // Unknown. The result is zipped with the WePay-active flag into a triple for
        // handlePaymentMethodUseCase.
        getPaymentMethodViewModelUseCase.execute()
                .flatMapMaybe { paymentMethods ->
                    payPalBannerUseCase.execute().map {
                        Pair(it, paymentMethods)
                    }.defaultIfEmpty(Pair(PayPalBannerType.Unknown, paymentMethods))
                }.zipWith(userSettings.toMaybe()) { models, isWePayOnboarded ->
                    Triple(models.first, models.second, isWePayOnboarded)
                }
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { error -> view.showError(error) },
                        onSuccess = { (payPalBannerType, wePayPaymentMethods, isWePayOnboarded) ->
                            handlePaymentMethodUseCase(payPalBannerType, wePayPaymentMethods, isWePayOnboarded)
                        }
                )
        // Runs as a separate subscription, so the PayPal rate may arrive before or after the
        // payment methods are shown.
        getPaymentMethod()
    }

    /**
     * Caches the banner type and decides whether the PayPal overlay covers the WePay methods. With
     * WePay active, it requires that the overlay was not clicked and the banner is Intro(V2) or
     * OnBoarding(V2). With WePay inactive, it requires the experiment feature and a banner of
     * Intro(V2), OnBoarding(V2) or Unknown.
     */
    private fun handlePaymentMethodUseCase(
            payPalBannerType: PayPalBannerType,
            wePayPaymentMethods: List<PaymentMethodViewModel>,
            wePayActive: Boolean
    ) {
        this.payPalBannerType = payPalBannerType
        val isPayPalOverlayEnabled =
                if (wePayActive) {
                    val wePayPaymentMethodsSanitized =
                            !wePayOverlayClicked && (payPalBannerType == PayPalBannerType.Intro(PaypalIntroVersion.V2) || payPalBannerType == PayPalBannerType.OnBoarding(PaypalIntroVersion.V2))

                    wePayPaymentMethodsSanitized
                } else {
                    val shouldForceDeactiveWePay =
                            brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid)
                                    && (payPalBannerType == PayPalBannerType.Intro(PaypalIntroVersion.V2)
                                    || payPalBannerType == PayPalBannerType.OnBoarding(PaypalIntroVersion.V2)
                                    || payPalBannerType == PayPalBannerType.OnBoarding(PaypalIntroVersion.V2)
                                    || payPalBannerType == PayPalBannerType.Unknown)

                    shouldForceDeactiveWePay
                }

        // Example: WePay inactive, feature on, banner Unknown gives true, so the overlay shows and
        // a Viewed event is sent. The event is sent only when the overlay is enabled.
        view.showPaymentMethods(wePayPaymentMethods, isPayPalOverlayEnabled)
        if (isPayPalOverlayEnabled) analyticsTrackingService.sendEvent(Event.PayPalOverlay.Viewed)
    }

    override fun onWePayOverlayClicked() {
        // Affects only the next handlePaymentMethodUseCase call; the overlay already shown is not
        // hidden here.
        wePayOverlayClicked = true
        analyticsTrackingService.sendEvent(Event.PayPalOverlay.Clicked)
    }

    override fun getPaymentPromptBehavior(
            wePayOnBoarded: Boolean,
            anyPaymentMethodEnabled: Boolean
    ): PaymentsPromptBehavior {
        // Null and Unknown both count as no banner. Before payment methods load, the WePay branch
        // below therefore decides.
        val hasPayPalBanner = payPalBannerType != null && payPalBannerType != PayPalBannerType.Unknown

        // Example: with a prompt source and no banner, not onboarded gives OnBoard(isPayPal =
        // false), and onboarded with no method enabled gives Ask. With an Intro banner, only a
        // user who is not onboarded gets OnBoard(isPayPal = true). Every other banner type gives
        // Nothing.
        return when {
            paymentsPromptSource == null -> PaymentsPromptBehavior.Nothing
            hasPayPalBanner -> when (payPalBannerType) {
                is PayPalBannerType.Intro -> if (!wePayOnBoarded) {
                    PaymentsPromptBehavior.OnBoard(isPayPal = true)
                } else {
                    PaymentsPromptBehavior.Nothing
                }
                else -> PaymentsPromptBehavior.Nothing
            }
            !hasPayPalBanner -> when {
                !wePayOnBoarded -> PaymentsPromptBehavior.OnBoard(isPayPal = false)
                !anyPaymentMethodEnabled -> PaymentsPromptBehavior.Ask
                else -> PaymentsPromptBehavior.Nothing
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Maps document type and prompt source to the source reported on save, and returns null when
     * no prompt applies. The when is an exhaustive expression, so a new DocumentType needs a
     * branch here.
     */
    override fun getPaymentsPromptOptInSource(documentType: DocumentType): PaymentSource? {
        return when (documentType) {
            DocumentType.Invoice -> when (paymentsPromptSource) {
                PaymentsPromptSource.PaymentSchedule -> PaymentSource.InvoicePaymentScheduleSave
                PaymentsPromptSource.Deposits -> PaymentSource.InvoiceDepositSave
                PaymentsPromptSource.DepositAndPaymentSchedule -> PaymentSource.InvoiceDepositAndScheduleSave
                null -> null
            }
            DocumentType.Estimate -> when (paymentsPromptSource) {
                PaymentsPromptSource.PaymentSchedule -> PaymentSource.EstimatePaymentScheduleSave
                PaymentsPromptSource.Deposits -> PaymentSource.EstimateDepositSave
                PaymentsPromptSource.DepositAndPaymentSchedule -> PaymentSource.EstimateDepositAndScheduleSave
                null -> null
            }
        }
    }

    /**
     * Both branches report the EDIT_INVOICE screen, whatever the document type.
     */
    override fun onPaymentOffPromptClicked(enable: Boolean) {
        if (enable) {
            analyticsTrackingService.sendEvent(
                    Event.PaymentsPrompt.EnabledClicked(
                            Event.PaymentsPrompt.Screen.EDIT_INVOICE
                    )
            )
        } else {
            analyticsTrackingService.sendEvent(
                    Event.PaymentsPrompt.DisabledClicked(
                            Event.PaymentsPrompt.Screen.EDIT_INVOICE
                    )
            )
        }
    }

    /**
     * Updates the view's toggle only for onboarded users. The payments-off prompt appears the
     * first time an onboarded user switches a method off, and the click event is sent on every
     * call.
     */
    override fun onPaymentToggleChanged(
            documentType: DocumentType,
            paymentsOnBoarded: Boolean,
            checked: Boolean,
            paymentMethod: PaymentMethodViewModel
    ) {
        if (paymentsOnBoarded) {
            view.updateWePayToggleState(paymentMethod.name, checked)
            if (!checked) {
                val propertyName = UserSharedPreferences.PAYMENTS_OFF_SHOWN
                // Compared with != true, so a null read counts as not yet shown. The flag is set
                // before the prompt is shown, so it never repeats.
                if (userPreferenceStore.getBoolean(propertyName.key, false) != true) {
                    analyticsTrackingService.sendEvent(
                            Event.PaymentsPrompt.Exposed(
                                    Event.PaymentsPrompt.Screen.EDIT_INVOICE
                            )
                    )

                    userPreferenceStore.setBoolean(propertyName.key, true)
                    view.showPaymentOffPrompt(paymentMethod)
                }
            }
        }

        analyticsTrackingService.sendEvent(
                Event.PaymentToggle.Click(
                        documentType = documentType.toEventPropertyName(),
                        documentId = view.document.id,
                        paymentMethod = paymentMethod.name.toEventPropertyName(),
                        outcome = when (checked) {
                            true -> Event.PaymentToggle.Outcome.On
                            false -> Event.PaymentToggle.Outcome.Off
                        }
                )
        )
    }

    /**
     * The event is sent on every change. The confirm prompt shows only when financing is switched
     * off and the prompt has never been seen.
     */
    override fun onFinancingToggleChanged(checked: Boolean) {
        analyticsTrackingService.sendEvent(Event.HomeownerFinancingDocToggleSwitch(enabled = checked))
        if (checked == false && !userHasSeenFinancingOffPrompt) {
            userHasSeenFinancingOffPrompt = true

            view.showConfirmFinancingOffPrompt()
        }
    }

    override fun onSavedInstanceState(
            modelUnderEdit: Document?,
            originalDocument: Document?,
            attachmentData: AttachmentsData?
    ) {
        // Without a model under edit, nothing is stored and any existing draft stays as it was.
        if (modelUnderEdit == null) return
        updateDraftState(modelUnderEdit, originalDocument, attachmentData)
    }

    override fun onChangesDiscarded() {
        // Same order as onDocumentSaved: the discarded-draft event is checked before the draft is
        // cleared.
        if (localDraftDocumentModel != null && documentOpenedFromDraft) {
            analyticsTrackingService.sendEvent(Event.AutoRestoreDraftDocumentEvent.RestoredDocumentDiscarded)
        }
        localDraftDocumentModel = null
    }

    override fun newSectionAdded(isNewDocument: Boolean, visibleSectionsCount: Int) {
        // Triggers exactly when the count is 2, on new documents only. Showing the tooltip does
        // not set the flag; only a tap does, so it can show again on later documents.
        if (visibleSectionsCount == 2 && isNewDocument && !userHasSeenOrganizeTooltip) {
            view.showOrganizeSectionTooltip()
        }
    }

    override fun organizeSectionTooltipTapped() {
        userHasSeenOrganizeTooltip = true
    }

    override fun onSectionsToggleClicked(
            document: Document,
            sectionsEnabled: Boolean,
            deleteSectionsConfirmed: Boolean
    ) {
        // Enabling converts items into sections straight away. Disabling may need the confirmation
        // round trip described below.
        if (sectionsEnabled) {
            view.updateModelUnderEdit(document.convertItems(toggleSection = true))
        } else {
            // if the user has disabled sections on this document without having confirmed the
            // warning, show them the warning; once confirmed, this is called again with
            // deleteSectionsConfirmed set to move forward with the disabling
            val numSections = document.sections?.visibleItems?.filter { section ->
                section.lineItems.visibleItems.isNotEmpty()
            }?.size ?: 0

            if (deleteSectionsConfirmed || numSections <= 1) {
                // If there is less than 2 section with items, we do not need to show the warning
                view.updateModelUnderEdit(document.convertItems(toggleSection = false))
            } else {
                view.showDisableSectionsWarning()
            }
        }

        // Sent on every call, so a disable that needs confirmation produces one event for the
        // warning and another for the confirmed call.
        analyticsTrackingService.sendEvent(Event.SectionsToggle(sectionsEnabled = sectionsEnabled))
    }

    override fun onPayPalCardClicked(payPalBannerType: PayPalBannerType?) {
        // Only the V1 intro banner opens the intro. Every other type, including null and
        // Intro(V2), opens the dialog, with onBoarding true only for OnBoarding.
        if (payPalBannerType == PayPalBannerType.Intro(PaypalIntroVersion.V1)) {
            view.showPayPalIntro(true, view.bannerSource())
        } else {
            val onBoarding = payPalBannerType is PayPalBannerType.OnBoarding
            val comingSoon = payPalBannerType is PayPalBannerType.ComingSoon
            val event = when {
                onBoarding -> Event.PayPal.OnBoardingDialogViewed
                comingSoon -> Event.PayPal.ComingSoonDialogViewed
                else -> null
            }
            // Only OnBoarding and ComingSoon banners are tracked; other types open the dialog
            // without an event.
            event?.also {
                analyticsTrackingService.sendEvent(it)
            }
            view.showPayPalDialog(onBoarding)
        }
    }

    override fun onPayPalStateChanged(paymentsData: PaymentsData) {
        // Only an Enabled state is stored, and the fee rate is re-pushed if it is known. Other
        // states leave the previous payPalToggleState and locale in place.
        when (val toggleState = paymentsData.toggleState) {
            is PayPalToggleState.Enabled -> {
                payPalToggleState = toggleState
                paymentBrareliaLocale = toggleState.rateLocale
                paypalPaymentRate?.let(view::setPayPalFees)
            }
            else -> {}
        }
    }

    override fun onPayPalToggleChanged(toggleState: PayPalToggleState) {
        // Sends two events for one change: a generic payment toggle click and a PayPal-specific
        // click, both naming the express checkout method.
        fun sendToggleAnalytics(checked: Boolean) {
            analyticsTrackingService.sendEvent(
                    Event.PaymentToggle.Click(
                            documentType = view.documentType.toEventPropertyName(),
                            documentId = view.document.id,
                            paymentMethod = NamedPaymentMethod.EXPRESS_CHECKOUT.toEventPropertyName(),
                            outcome = when (checked) {
                                true -> Event.PaymentToggle.Outcome.On
                                false -> Event.PaymentToggle.Outcome.Off
                            }
                    )
            )
            analyticsTrackingService.sendEvent(
                    Event.PayPalPaymentToggle.Click(
                            documentType = view.documentType.toEventPropertyName(),
                            documentId = view.document.id,
                            paymentMethod = NamedPaymentMethod.EXPRESS_CHECKOUT.toEventPropertyName(),
                            outcome = when (checked) {
                                true -> Event.PayPalPaymentToggle.Outcome.On
                                false -> Event.PayPalPaymentToggle.Outcome.Off
                            }
                    )
            )
        }
        when (toggleState) {
            is PayPalToggleState.Enabled -> {
                // Stores the state and its locale, and re-pushes known fees. Switching PayPal off
                // also clears paymentFeeToggle.
                sendToggleAnalytics(toggleState.checked)
                payPalToggleState = toggleState
                paymentBrareliaLocale = toggleState.rateLocale
                paypalPaymentRate?.let(view::setPayPalFees)
                payPalToggle =toggleState.checked
                if (!payPalToggle) {
                    paymentFeeToggle = false
                }
           }
            is PayPalToggleState.Disabled -> {
                // A Disabled toggle opens the coming-soon dialog and copies its checked value.
                analyticsTrackingService.sendEvent(Event.PayPal.ComingSoonDialogViewed)
                view.showPayPalDialog(false)
                payPalToggle = toggleState.checked
            }
            is PayPalToggleState.Blocked -> {
                // A Blocked toggle is reported as off and forced off. Onboarded users get the
                // PayPal dialog, and others get the intro with the toggle source.
                sendToggleAnalytics(false)
                payPalToggle = false
                if (toggleState.onboarded) {
                    view.showPayPalDialog(true)
                } else {
                    view.showPayPalIntro(false, view.toggleSource())
                }
            }
        }
    }

    override fun onPaymentsFeeToggleChanged(toggleState: PayPalToggleState) {
        fun sendFeeEnabled() {
            analyticsTrackingService.sendEvent(Event.PayPal.PaymentProcessingFeeEnabled(Event.PayPal.Source.DOCUMENT_EDIT))
        }
        // The fee-enabled event is sent for every Enabled state, including when checked is false.
        // Any other state clears the fee toggle but keeps payPalToggleState.
        when (toggleState) {
            is PayPalToggleState.Enabled -> {
                payPalToggleState = toggleState
                paymentBrareliaLocale = toggleState.rateLocale
                paypalPaymentRate?.let(view::setPayPalFees)
                paymentFeeToggle = toggleState.checked
                sendFeeEnabled()
            }
            else -> {
                paymentFeeToggle = false
            }
        }
    }

    /**
     * Tracks that fee info was viewed, then opens the fee FAQ.
     */
    override fun onPaymentsFeeFaqClicked() {
        analyticsTrackingService.sendEvent(Event.PayPal.PaymentProcessingFeeInfoViewed)
        view.showPaymentFeeFaq()
    }

    /**
     * Reports that the risk popup was viewed from document edit; the view is not changed.
     */
    override fun onPayPalRiskBannerShown() {
        analyticsTrackingService.sendEvent(
                Event.PayPalRiskHoldBIEvents.PayPalRiskPopupViewed(Event.PayPalRiskHoldBIEvents.Source.DOC_EDIT)
        )
    }

    /**
     * Tracks the click, then passes a string resource id for the help FAQ to the view's browser
     * method.
     */
    override fun onPayPalRiskDialogCtaClicked() {
        analyticsTrackingService.sendEvent(
                Event.PayPalRiskHoldBIEvents.PayPalRiskPopupClicked(
                        Event.PayPalRiskHoldBIEvents.Source.DOC_EDIT
                )
        )
        view.showExternalBrowser(R.string.payments_help_faq_2fa_and_paypal_url)
    }
}
