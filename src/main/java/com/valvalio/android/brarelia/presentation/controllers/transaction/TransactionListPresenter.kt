/*
 * Presenter for an invoice's transaction list screen. It loads the invoice's transactions together
 * with the invoice, works out paid and outstanding totals, drives the credit card and PayPal
 * express checkout payable toggles, and shows payment reminder, tutorial, badge, prompt and
 * ratings cues. Every async call subscribes on bgScheduler, delivers on mainScheduler and is tied
 * to lifecycleScopeProvider through autoDisposable. Results land in shared fields: invoice and
 * transactionList feed the totals, ccPaymentMethod, expressCheckoutState and payPalOnBoard feed
 * the toggle handlers. start must therefore run, and its callbacks succeed, before the toggle and
 * recording callbacks rely on those fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.grandTotal
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionActionLink
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.ratings.utils.RatingUtils
import com.valvalio.android.brarelia.utils.PayPalCarouselUtils
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalIntroUseCase
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import javax.inject.Inject
import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * Works on one invoice, identified by invoiceId. currencyUnit is only used for its code when
 * looking up payment method states. userPreferenceStore holds the payments-off prompt flag and is
 * handed to the ratings check; preferenceStore backs the delegated flags, the manual payment
 * counter and the carousel check.
 */
class TransactionListPresenter @Inject constructor(
    private val view: TransactionListContract.View,
    private val invoiceId: Long,
    private val currencyUnit: CurrencyUnit?,
    private val showPaymentReminderTutorial: Boolean,
    private val userPreferenceStore: PreferenceStore,
    private val preferenceStore: PreferenceStore,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val paymentsProviderService: PaymentsProviderService,
    private val getPaymentMethodViewModelUseCase: GetPaymentMethodViewModelUseCase,
    private val errorService: IErrorService,
    private val payPalToggleStateUseCase: PayPalToggleStateUseCase,
    private val updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val activity: FragmentActivity,
    private val currencyService: CurrencyService,
    private val transactionRepository: TransactionRepository,
    private val documentDetailRepository: DocumentDetailRepository,
    val brareliaExperiment: Experiment,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val payPalIntroUseCase: PayPalIntroUseCase
) : TransactionListContract.Presenter {

    /**
     * Preference keys read and written through the DelegatedPreference fields below.
     */
    companion object {
        private const val PREF_PAYMENT_REMINDER_NEW_BADGE_DISPLAYED = "PAYMENT_REMINDER_NEW_BADGE_DISPLAYED"
        private const val PREF_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL = "USER_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL_STEP3"
    }

    /**
     * Backed by preferenceStore. The first overdue load shows the new badge and sets this to true,
     * so later overdue loads show the badge hidden.
     */
    internal var paymentReminderNewBadgeDisplayed by DelegatedPreference(
        preferenceStore,
        PREF_PAYMENT_REMINDER_NEW_BADGE_DISPLAYED,
        false
    )

    /**
     * Set to true right after the tutorial is shown, so the tutorial appears at most once per
     * value stored under this key.
     */
    private var userHasSeenPaymentReminderTutorial by DelegatedPreference(
        preferenceStore,
        PREF_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL,
        false
    )

    /**
     * Stays Unknown until checkPayPalBanner succeeds; while it is Unknown,
     * onExpressCheckoutPaymentMethodChecked does nothing.
     */
    override var payPalOnBoard: PayPalBannerType = PayPalBannerType.Unknown

    /**
     * Assigned by the credit card lookup in start or by onResultPaymentsEnabled. Reading it before
     * either has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var ccPaymentMethod: PaymentMethodViewModel
    /**
     * Assigned only when the toggle state is Enabled; the OnBoarded branch of
     * onExpressCheckoutPaymentMethodChecked reads its method and provider ids.
     */
    private lateinit var expressCheckoutState: PayPalToggleState.Enabled
    /**
     * Holds the Boolean emitted by payPalIntroUseCase; when true, recording the first manual
     * payment may show the PayPal intro carousel.
     */
    private var payPalNotActive: Boolean = false
    /**
     * Written only by checkIfWePayActive.
     */
    private var wePayActive: Boolean = false

    /**
     * Replaced together with invoice on each successful queryTransactions. Until then it is empty,
     * so amountPaid is zero.
     */
    private var transactionList: List<Transaction> = emptyList()

    /**
     * Placeholder invoice until queryTransactions succeeds; the totals, the currency check and the
     * manual payment screen read whatever value is here at that moment.
     */
    private var invoice: Document = Document(documentType = DocumentType.Invoice)

    /**
     * Recomputed on each read: sums only SUCCEEDED transactions in the invoice's currency unit.
     * Example: 10.00 succeeded, 5.00 failed and 2.50 succeeded give 12.50. An empty or all-failed
     * list gives zero. Every amount must share that currency unit, because Joda Money plus rejects
     * mixed currencies.
     */
    private val amountPaid: Money
        get() {
            val currencyUnit: CurrencyUnit = currencyService.currencyUnitOrFaultToDefault(invoice)
            val validTransactions = transactionList.filter { it.status == Transaction.TransactionStatus.SUCCEEDED }

            return validTransactions.map { currencyService.amountAsMoney(it) }
                .takeIf {
                    it.isNotEmpty()
                }
                ?.fold(Money.zero(currencyUnit)) { amountPaid, money ->
                    amountPaid.plus(money)
                }
                ?: Money.zero(currencyUnit)
        }

    /**
     * Starts the reminder check, the intro flag query, the toggle state query, the transaction
     * load and the fee lookup. They run concurrently and finish in any order. invokeBehavior calls
     * this again with isNewFragment false, which refreshes ccPaymentMethod without showing the
     * credit card toggle again.
     */
    override fun start(forceNetwork: Boolean, isNewFragment: Boolean) {
        updatePaymentReminderState()
        queryPaypalIntroUseCase()
        // Deferred lambda: it only runs when the PayPal toggle state is neither Enabled nor
        // Blocked.
        val checkWePayToggle = {
            getPaymentMethodViewModelUseCase.executeForDocument(
                documentId = invoiceId,
                documentType = DocumentType.Invoice,
                documentCurrencyCode = currencyUnit?.code
            )
                .flatMapMaybe { paymentMethodStates ->
                    paymentMethodStates.entries.firstOrNull() { it.key.name == NamedPaymentMethod.CREDIT_CARD }?.let {
                        // Emits the first entry whose key is named CREDIT_CARD. With none, the
                        // Maybe completes empty, onComplete does nothing and ccPaymentMethod keeps
                        // its previous state.
                        Maybe.just(it)
                    }
                        ?: Maybe.empty<Map.Entry<PaymentMethodViewModel, Boolean>>()
                }
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                    onError = { error -> log.e("Failed to get credit card payable state: $error") },
                    onComplete = { },
                    onSuccess = { (paymentMethod, isPayable) ->
                        ccPaymentMethod = paymentMethod
                        if (isNewFragment) view.showWePayCcToggle(paymentMethod, isPayable)
                        checkCurrencyMismatch(paymentMethod = paymentMethod)
                    }
                )
        }

        // The toggle state picks the path: Enabled or Blocked shows the PayPal toggle, and any
        // other state falls back to the credit card (WePay) toggle.
        payPalToggleStateUseCase.execute(DocumentType.Invoice, invoiceId)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { toggleState ->
                    checkPayPalBanner()
                    when (toggleState) {
                        is PayPalToggleState.Enabled -> {
                            // Kept so the express checkout handler can send this method's ids.
                            expressCheckoutState = toggleState
                            view.showPayPalCcToggle(toggleState.checked)
                        }
                        is PayPalToggleState.Blocked -> view.showPayPalCcToggle(false)
                        else -> {
                            // The WePay check runs only under this feature flag. It is async and
                            // runs alongside the credit card lookup that follows, not before it.
                            if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid))
                                checkIfWePayActive()
                            checkWePayToggle.invoke()
                        }
                    }
                },
                onError = { log.e("Failed to query PayPal Toggle State") }
            )

        // Loads the list and totals with the loader; forceNetwork is passed to the repository.
        queryTransactions(forceNetwork)

        // Only the first PayPal provider's rates are shown; an empty result sets no fees.
        getPaymentMethodViewModelUseCase.getPayPalProvider()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribe(
                { paypal ->
                    paypal.firstOrNull()?.let { view.setPayPalFees(it.rates) }
                },
                {
                    // Failures here only log at debug level and leave the screen unchanged.
                    log.d(it.localizedMessage)
                }
            )
    }

    /**
     * The document Maybe becomes an Observable that emits at most once and then completes. A found
     * invoice shows the reminder entry (always true) and, if it is OVERDUE, sends analytics and
     * updates the badge; onComplete then handles the tutorial. An empty result only reaches
     * onComplete. An error is swallowed and skips the tutorial, because onComplete does not run.
     */
    private fun updatePaymentReminderState() {
        documentDetailRepository.get(DocumentType.Invoice, invoiceId)
            .map { it.status }
            .toObservable()
            .map { it == DocumentStatus.OVERDUE }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onComplete = {
                    if (!userHasSeenPaymentReminderTutorial && showPaymentReminderTutorial) {
                        // Shown only when the caller asked for it and the stored flag is still
                        // false; the flag is set after showing.
                        view.showPaymentReminderTutorial()
                        userHasSeenPaymentReminderTutorial = true
                    }
                },
                onNext = { isOverdue ->
                    view.showPaymentReminder(true)
                    if (isOverdue) {
                        // Sent on every overdue load, including the reloads triggered by
                        // onNewTransactionRecorded.
                        analyticsTrackingService.sendEvent(
                            Event.PaymentReminderEvent.Viewed(
                                source = Event.PaymentReminderEvent.Source.TRANSACTION_LIST,
                                docId = invoiceId,
                                documentType = DocumentType.Invoice.toEventPropertyName()
                            )
                        )

                        // First overdue load: show the badge and record that it was shown. Every
                        // later overdue load hides it.
                        if (paymentReminderNewBadgeDisplayed) {
                            view.showPaymentReminderNewBadge(false)
                        } else {
                            view.showPaymentReminderNewBadge(true)
                            paymentReminderNewBadgeDisplayed = true
                        }
                    }
                },
                onError = { }
            )
    }

    /**
     * Stores the use case's Boolean in payPalNotActive; on failure the field keeps its previous
     * value.
     */
    private fun queryPaypalIntroUseCase() {
        payPalIntroUseCase.execute(false)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { active ->
                    payPalNotActive = active
                },
                onError = { error -> log.e("Failed to query PayPal Intro UseCase: $error") }
            )
    }

    /**
     * zip waits for both sources. An empty PayPal banner result becomes Unknown, so the zip still
     * succeeds. Only whether the payment method list is non-empty is used; the banner value is
     * discarded. Any error is logged and wePayActive keeps its previous value.
     */
    private fun checkIfWePayActive() {
        Single.zip(
            getPaymentMethodViewModelUseCase.execute(),
            payPalBannerUseCase.execute().toSingle(PayPalBannerType.Unknown),
            { wePay, paypal -> wePay to paypal }
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { (wePay, _) ->
                    wePayActive = wePay.isNotEmpty()
                    if (!wePayActive) view.showWePayDisabledContainer()
                },
                onError = { error -> log.e("Failed to determine payments provider enabled: $error") }
            )
    }

    /**
     * Fetches the transactions and then the invoice in sequence, pairing them into PaymentDetails,
     * with the loader shown meanwhile. On success the fields are assigned before updateTotal, so
     * amountPaid reads the new list. On failure the error goes to errorService and the error state
     * is shown.
     */
    private fun queryTransactions(forceNetwork: Boolean) {
        transactionRepository.get(invoiceId, forceNetwork)
            .flatMap { transactions ->
                documentDetailRepository.get(DocumentType.Invoice, invoiceId)
                    .map { invoice ->
                        PaymentDetails(
                            invoice = invoice,
                            transactions = transactions
                        )
                    }
            }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                activate = {
                    view.showLce(showLoader = true)
                },
                deactivate = {
                    view.showLce(showLoader = false)
                }
            )
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { paymentDetails ->
                    val (newInvoice, newTransactions) = paymentDetails
                    transactionList = newTransactions
                    invoice = newInvoice
                    view.showLce(showContent = true)
                    view.updatePaymentsListView(transactions = newTransactions)
                    updateTotal(invoice = newInvoice)
                },
                onError = { error ->
                    errorService.handleApplicationException(activity, error)
                    view.showLce(showError = true)
                }
            )
    }

    /**
     * Maps the link to a behaviour: GET links open the detail screen, and any other method runs
     * the link remotely and then reloads.
     */
    override fun invokeBehavior(transaction: Transaction, actionLink: TransactionActionLink) {
        when (val behaviour = behaviourForActionLink(actionLink)) {
            is ActionLinkBehaviour.ShowTransactionDetails -> {
                view.openTransactionDetail(transaction)
            }
            is ActionLinkBehaviour.ExecuteRemoteActionLink -> {
                // The response message may be null; the list reloads either way.
                transactionRepository.update(behaviour.actionLink)
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .asyncIndicators(
                        activate = {
                            view.showLce(showLoader = true)
                        },
                        deactivate = {
                            view.showLce(showLoader = false)
                        }
                    )
                    .autoDisposable(lifecycleScopeProvider)
                    .subscribe(
                        { actionLinkMessage ->
                            val title = actionLinkMessage?.title
                            val message = actionLinkMessage?.body

                            // The response is shown only when both the title and the body are
                            // present.
                            if (title != null && message != null) {
                                view.showActionResponse(title, message)
                            }

                            // Reload the list after the remote action.
                            start(forceNetwork = true, isNewFragment = false)
                            // Runs after the reload has been started, not after it finishes,
                            // because start only subscribes.
                            view.setPaymentTransactionChanged()
                        },
                        { error ->
                            errorService.handleApplicationException(activity, error)
                        }
                    )
            }
        }
    }

    /**
     * An empty account result enables opt-in, and an error disables it. A returned account is a
     * mismatch only if the payment method is onboarded and its currency code differs from the
     * invoice's. Example: a USD account and an EUR invoice on an onboarded method give true, so
     * opt-in is disabled. The invoice is read when the account arrives, which may still be the
     * placeholder.
     */
    private fun checkCurrencyMismatch(paymentMethod: PaymentMethodViewModel) {
        paymentsProviderService.accountForProviderIfOnboarded(paymentMethod.paymentProviderId)
            .subscribeOn(bgScheduler)
            .flatMap { account ->
                log.v("account is $account")
                Maybe.just(
                    paymentMethod.isOnBoarded() &&
                        account.currencyCode != currencyService.currencyUnitOrFaultToDefault(invoice).code
                )
            }
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = { error ->
                    view.enablePaymentsOptIn(false)
                },
                onComplete = {
                    view.enablePaymentsOptIn(true)
                },
                onSuccess = { isMismatch ->
                    view.enablePaymentsOptIn(!isMismatch)
                }
            )
    }

    /**
     * Runs on each successful toggle-state query. It sets payPalOnBoard, which the express
     * checkout handler switches on; errors go to errorService.
     */
    private fun checkPayPalBanner() {
        payPalBannerUseCase.execute()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { payPalBanner ->
                    payPalOnBoard = payPalBanner
                },
                onError = { error ->
                    errorService.handleApplicationException(activity, error)
                }
            )
    }

    /**
     * Requires ccPaymentMethod to be assigned. It does nothing unless the method is onboarded. The
     * remote update is fire-and-forget, and the prompt logic below runs without waiting for it.
     */
    override fun onCreditCardPaymentMethodChecked(checked: Boolean) {
        if (ccPaymentMethod.isOnBoarded()) {
            updatePaymentOptionsUseCase.execute(
                documentType = DocumentType.Invoice,
                documentId = invoiceId,
                data = UpdatePaymentOptionsData(
                    payable = checked,
                    accountPaymentMethodId = ccPaymentMethod.accountPaymentMethodId,
                    paymentProviderId = ccPaymentMethod.paymentProviderId,
                    paymentMethodName = NamedPaymentMethod.CREDIT_CARD
                )
            )
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                    onError = {
                        view.showError()
                    },
                    onComplete = {
                        log.d("Successfully updated invoice to payable: $checked")
                    }
                )

            val key: UserSharedPreferences = UserSharedPreferences.PAYMENTS_OFF_SHOWN
            // getBoolean can return null, which counts as not shown.
            val hasShownPrompt = userPreferenceStore.getBoolean(key.key, false) ?: false

            // Only the first uncheck shows the payments-off prompt, and the flag is stored before
            // the prompt opens. Checking the box, or any later uncheck, shows nothing.
            if (!checked && !hasShownPrompt) {
                analyticsTrackingService.sendEvent(Event.PaymentsPrompt.Exposed(Event.PaymentsPrompt.Screen.INVOICE_PAYMENTS))
                userPreferenceStore.setBoolean(key.key, true)
                view.showPaymentOffPrompt()
            }
        }
    }

    /**
     * The action depends on the banner state from checkPayPalBanner: onboarded accounts update the
     * invoice, and the intro and onboarding states open their screens instead of changing
     * payability.
     */
    override fun onExpressCheckoutPaymentMethodChecked(checked: Boolean) {
        when (payPalOnBoard) {
            is PayPalBannerType.OnBoarded -> {
                updatePaymentOptionsUseCase.execute(
                    documentType = DocumentType.Invoice,
                    documentId = invoiceId,
                    data = UpdatePaymentOptionsData(
                        payable = checked,
                        accountPaymentMethodId = expressCheckoutState.methodId,
                        paymentProviderId = expressCheckoutState.providerId,
                        paymentMethodName = NamedPaymentMethod.EXPRESS_CHECKOUT
                    )
                )
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .autoDisposable(lifecycleScopeProvider)
                    .subscribeBy(
                        onError = {
                            view.showError()
                        },
                        onComplete = {
                            log.d("Successfully updated invoice to payable: $checked")
                        }
                    )
            }
            is PayPalBannerType.ComingSoon -> {
                // Intentionally left blank.
            }
            is PayPalBannerType.Intro -> {
                // The intro is opened with false here, while onNewTransactionRecorded passes true.
                view.showPayPalIntro(false)
            }
            is PayPalBannerType.OnBoarding -> {
                view.showPayPalDialog(true)
            }
            PayPalBannerType.Unknown -> {
                // Intentionally left blank.
            }
        }
    }

    /**
     * Marks credit card payable using the current ccPaymentMethod, then separately reloads all
     * payment methods.
     */
    override fun onResultPaymentsEnabled() {
        updatePaymentOptionsUseCase.execute(
            documentType = DocumentType.Invoice,
            documentId = invoiceId,
            data = UpdatePaymentOptionsData(
                payable = true,
                accountPaymentMethodId = ccPaymentMethod.accountPaymentMethodId,
                paymentProviderId = ccPaymentMethod.paymentProviderId,
                paymentMethodName = NamedPaymentMethod.CREDIT_CARD
            )
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = {
                    view.showError()
                },
                onComplete = {
                    log.d("Successfully updated invoice to payable")
                }
            )

        // first throws NoSuchElementException when no CREDIT_CARD entry exists, which fails this
        // Completable; the failure is handed to sideEffectOnlySubscribe with errorService.
        getPaymentMethodViewModelUseCase.execute()
            .flatMapCompletable { paymentMethods ->
                ccPaymentMethod = paymentMethods.first { it.name == NamedPaymentMethod.CREDIT_CARD }

                // When an E_CHECK method exists it is passed to setDefaultPaymentMethod with true;
                // otherwise the chain just completes.
                val eChequeViewModel = paymentMethods.firstOrNull { it.name == NamedPaymentMethod.E_CHECK }

                if (eChequeViewModel == null) {
                    Completable.complete()
                } else {
                    paymentsProviderService.setDefaultPaymentMethod(eChequeViewModel, true)
                }
            }.sideEffectOnlySubscribe(errorService)
    }

    /**
     * Passes the grand total as Money, or null when grandTotal is null, then the raw grand total,
     * the outstanding amount and the amount paid.
     */
    private fun updateTotal(invoice: Document) {
        view.updateTotals(
            invoice.grandTotal?.let { Money.of(currencyService.currencyUnitOrFaultToDefault(invoice), it) },
            invoice.grandTotal,
            amountOutstanding(invoice),
            amountPaid
        )
    }

    /**
     * Invoice total as Money minus amountPaid. Example: a 100.00 total with 40.00 paid gives
     * 60.00. Overpayment gives a negative value, which Joda Money allows.
     */
    private fun amountOutstanding(invoice: Document): Money {
        return currencyService
            .totalAsMoney(invoice)
            .minus(amountPaid)
    }

    /**
     * Only GET counts as view-only; every other method becomes a remote action.
     */
    private fun behaviourForActionLink(actionLink: TransactionActionLink): ActionLinkBehaviour {
        return if (actionLink.method == TransactionActionLink.Method.GET) {
            ActionLinkBehaviour.ShowTransactionDetails
        } else {
            ActionLinkBehaviour.ExecuteRemoteActionLink(actionLink)
        }
    }

    /**
     * Sends analytics, then opens the manual payment screen with the current invoice and its
     * outstanding amount as a BigDecimal.
     */
    override fun onNewManualTransactionClicked() {
        analyticsTrackingService.sendEvent(
            Event.RecordPaymentEvent.RecordPaymentClicked(
                source = Event.RecordPaymentEvent.Source.TRANSACTION_LIST,
                docId = invoiceId,
                documentType = DocumentType.Invoice.toEventPropertyName()
            )
        )
        view.showNewManualTransactionScreen(
            invoice,
            amountOutstanding(invoice).amount
        )
    }

    /**
     * Acts only for invoices saved remotely. The animation uses amountPaid from the current
     * transactionList, which is not reloaded here. Example: a stored count of 1 becomes 2, which
     * can open ratings if the feature and RatingUtils allow. A count of 0 becomes 1, which can
     * show the carousel if payPalNotActive is true.
     */
    override fun onNewTransactionRecorded(addTotal: Money) {
        if (invoice.isSavedRemotely()) {
            view.animateInvoiceCompleted(
                addTotal.amount,
                invoice.grandTotal,
                amountPaid
            )

            updatePaymentReminderState()
            var paymentCount = preferenceStore.getInt("MANUAL_PAYMENT_COUNT", 0)
            // getInt can return null. Null skips both the increment and the save, and both checks
            // below then fail.
            paymentCount?.let { paymentCount = it + 1 }
            paymentCount?.let {
                preferenceStore.setInt("MANUAL_PAYMENT_COUNT", it)
            }

            if (paymentCount != null && paymentCount == 2 &&
                brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.RatingsPromptEnabled) &&
                RatingUtils.shouldOpenRatingsFlow(userPreferenceStore)
            ) {
                view.openRatingsFlow()
            }

            if (payPalNotActive && paymentCount != null && paymentCount == 1 &&
                PayPalCarouselUtils.shouldShowPayPalIntroCarousel(preferenceStore)
            ) {
                view.showPayPalIntro(true)
            }
        }
    }

    /**
     * Only records which choice was tapped; it does not change payment settings.
     */
    override fun onPaymentOffPromptClicked(enable: Boolean) {
        if (enable) {
            analyticsTrackingService.sendEvent(Event.PaymentsPrompt.EnabledClicked(Event.PaymentsPrompt.Screen.INVOICE_PAYMENTS))
        } else {
            analyticsTrackingService.sendEvent(Event.PaymentsPrompt.DisabledClicked(Event.PaymentsPrompt.Screen.INVOICE_PAYMENTS))
        }
    }

    /**
     * Opens the send-reminder screen for this invoice, then records the tap.
     */
    override fun onPaymentReminderClicked() {
        view.showSendPaymentReminderScreen(invoiceId)
        analyticsTrackingService.sendEvent(
            Event.PaymentReminderEvent.Tapped(
                source = Event.PaymentReminderEvent.Source.TRANSACTION_LIST,
                docId = invoiceId,
                documentType = DocumentType.Invoice.toEventPropertyName()
            )
        )
    }

    /**
     * Pairs the invoice with its transactions so queryTransactions can emit both from one Single.
     */
    data class PaymentDetails(
        val invoice: Document,
        val transactions: List<Transaction>
    )

    /**
     * Result of behaviourForActionLink, which invokeBehavior switches on.
     */
    sealed class ActionLinkBehaviour {

        object ShowTransactionDetails : ActionLinkBehaviour()
        class ExecuteRemoteActionLink(val actionLink: TransactionActionLink) : ActionLinkBehaviour()
    }
}
