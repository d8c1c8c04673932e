/*
 * Lets the user email a document, work order or change order. Arguments built by the companion
 * pick one of three send paths, the form is filled from a message fetched when the view is
 * created, and the send action validates recipients, copies the form into that message and sends
 * it through the share repository. For plain documents it also loads the credit card payment
 * switch (PayPal or WePay state) and writes it back on send. For estimates behind the financing
 * feature it does the same with the financing switch. Async work starts on the background
 * scheduler, returns on the main scheduler and is disposed with the view or fragment lifecycle,
 * and picker results come back through onActivityResult.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import com.valvalio.android.brarelia.domain.document.share.EmailMessage
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.payment.PaymentsToggleOffDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip.TutorialTooltipView
import com.valvalio.android.brarelia.presentation.views.EmailAutoCompleteTextView
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyArg
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.logging.log
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import com.uber.autodispose.autoDispose

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import unnamed.subscribeBy

class DocumentEmailFragment: Fragment(),
    BaseView,
    FragmentBackPressed {


    companion object {

        /**
         * Builds the bundle that the lazy argument properties below read back. The change order
         * pair is stored only when both id and name are given; e.g. changeOrderId = 5 with
         * changeOrderName = null stores neither, so the fragment falls back to the plain document
         * path.
         */
        fun argumentsForEmail(
            document: Document,
            isWorkOrder: Boolean = false,
            changeOrderId: Long? = null,
            changeOrderName: String? = null
        ): Bundle {
            val arguments = Bundle().apply {
                putParcelable("ARGUMENT_DOCUMENT", document)
                putLong("ARGUMENT_DOCUMENT_ID", document.id)
                putString("ARGUMENT_CLIENT_EMAIL", document.email)
                putSerializable("ARGUMENT_DOCUMENT_TYPE", document.documentType)
                putBoolean("is_work_order", isWorkOrder)
                if (changeOrderId != null && changeOrderName != null) {
                    putLong("arg_change_order_id", changeOrderId)
                    putString("arg_change_order_name", changeOrderName)
                }
            }

            return arguments
        }

        fun setRecipients(emailEditText: EditText, recipients: String) {
            val currentEmails = emailEditText.text.toString()
            val emailList = currentEmails + ", $recipients"
            val newEmails = Validations.splitEmails(emailList)
            val separator = ", "
            val newEmailList = newEmails.joinToString(
                separator = separator,
                postfix = if (newEmails.isNotEmpty()) ", " else ""
            )
            emailEditText.setText(newEmailList)
        }

        /**
         * Only sets arguments, so callers should pass a bundle from argumentsForEmail; the
         * document property throws IllegalStateException on first access when ARGUMENT_DOCUMENT is
         * missing.
         */
        fun newInstance(bundle: Bundle): DocumentEmailFragment {
            val fragment = DocumentEmailFragment()
            fragment.arguments = bundle
            return fragment
        }

    }



    /**
     * Used with subscribeOn so repository and use case work starts off the main thread;
     * mainScheduler is the observeOn target for every UI update.
     */
    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var errorService: IErrorService

    @Inject
    lateinit var documentService: DocumentService

    @Inject
    lateinit var documentShareRepository: DocumentShareRepository

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var permissionFlowBuilderService: PermissionRequestFlowBuilderService

    @Inject
    lateinit var androidContactsService: AndroidContactsService

    @Inject
    lateinit var estimateRepository: EstimateRepository

    @Inject
    lateinit var analytics: AnalyticsTrackingService

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var getPaymentsViewModelUseCase: GetPaymentMethodViewModelUseCase

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var paymentOptionsRepository: PaymentOptionsRepository

    @Inject
    lateinit var getPaymentMethodViewModelUseCase: GetPaymentMethodViewModelUseCase

    @Inject
    lateinit var payPalToggleStateUseCase: PayPalToggleStateUseCase

    @Inject
    lateinit var payPalBannerUseCase: PayPalBannerUseCase

    @Inject
    lateinit var userPreferenceStore: PreferenceStore

    @Inject
    lateinit var updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase

    /**
     * Set from the host context in onAttach and cleared in onDetach; while null, bottom sheet
     * header clicks are dropped.
     */
    internal var bottomSheetListener: PayPalBottomSheetListener? = null

    /**
     * Null until prefillForm's fetch succeeds. While null, the send menu item is disabled and
     * validateEmail returns false. Once set, each send path overwrites its emails, subject and
     * message from the form before sending.
     */
    internal var emailMessage: EmailMessage? = null

    /**
     * Read from arguments on first access and cached; throws when the bundle has no document.
     */
    internal val document: Document by lazy {
        arguments?.getParcelable<Document>("ARGUMENT_DOCUMENT")
                ?: throw IllegalStateException("Document is null!")
    }

    internal val documentId: Long by lazyArg<Long>("ARGUMENT_DOCUMENT_ID")

    internal val documentType: DocumentType by lazyArg<DocumentType>("ARGUMENT_DOCUMENT_TYPE")

    private val isWorkOrderEmail: Boolean by lazyArg<Boolean>("is_work_order")

    /**
     * getLong returns -1 when the key is absent, so -1 here means no change order; the value is
     * non-null whenever arguments exist.
     */
    private val changeOrderId: Long? by lazy { arguments?.getLong("arg_change_order_id", -1L) }

    private val changeOrderNumber: String? by lazy { arguments?.getString("arg_change_order_name") }

    /**
     * Chooses the send path once. The work order flag wins over a change order. A change order
     * needs an id other than -1, and its name is then expected because argumentsForEmail stores
     * both together. Example: is_work_order = false and arg_change_order_id = 7 with name "CO-2"
     * gives ChangeOrder("CO-2").
     */
    private val documentSendType: DocumentSendType by lazy {
        when {
            isWorkOrderEmail -> DocumentSendType.WorkOrder
            changeOrderId != null && changeOrderId != -1L -> DocumentSendType.ChangeOrder(changeOrderNumber!!)
            else -> DocumentSendType.Document
        }
    }

    /**
     * Assigned only when the payment method query returns a CREDIT_CARD entry; sendDocument treats
     * its initialization as the sign that the WePay path is available.
     */
    private lateinit var creditCardPaymentMethod: PaymentMethodViewModel

    // Set once the estimate's financing state is shown on the switch.
    private var financingStateShown = false

    /**
     * Built on first use by ContactsPermissionFlowProvider; the contacts menu action starts it
     * with the ContactsReadForClientImport ordinal.
     */
    private val permissionFlows: PermissionRequestFlowBuilderService.PermissionRequestFlow by lazy(ContactsPermissionFlowProvider(this))

    val title: String by lazyString(R.string.emailFragmentTitle)

    /**
     * Read from the store on every access; a null from the store counts as false.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * BaseView callbacks that toggle the progressIndicator view; both need the view to exist, as
     * requireView throws otherwise.
     */
    override fun onHideProgress() {
        requireView().findViewById<View>(R.id.progressIndicator)
            .apply {
                visibility = View.GONE
            }
    }

    override fun onShowProgress() {
        requireView().findViewById<View>(R.id.progressIndicator)
            .apply {
                visibility = View.VISIBLE
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_document_email, container, false)
    }

    /**
     * Injection happens here, before prefillForm and the switch handlers that use the injected
     * repositories and use cases, so injected fields are not usable in earlier lifecycle
     * callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BrareliaApplication.injectorComponent.inject(this)

        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)

        activity?.title = title

        forceShowKeyboard()

        prefillForm()

        // Payment and financing switches are loaded only for plain documents. Work orders and
        // change orders skip them, leaving creditCardPaymentMethod and paypalToggleState
        // uninitialized.
        if (documentSendType == DocumentSendType.Document) {
            if (documentType == DocumentType.Estimate) handleEstimateFinancingSwitch()
            handleDocumentCreditCardSwitch()
        }

        // During onboarding the stored tutorial step is set to 10, and tooltip 9 stays visible
        // until the recipient field is clicked.
        if (showTutorial) {
            preferenceStore.setInt("show_onboarding_tutorial_step", 10)
            showTutorialTooltip9(true)

            requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).setOnClickListener {
                showTutorialTooltip9(false)
            }

        }

        initFullStoryViews()
    }

    /**
     * Tags the scroll container with the FullStory "fs-unmask" class.
     */
    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ScrollView>(R.id.documentEmailSendContainerView), "fs-unmask")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast, so a host that does not implement PayPalBottomSheetListener leaves the
        // listener null instead of throwing.
        bottomSheetListener = context as? PayPalBottomSheetListener
    }

    /**
     * Clearing the listener makes a delayed header click that fires after detach do nothing.
     */
    override fun onDetach() {
        super.onDetach()
        bottomSheetListener = null
    }

    /**
     * Returns the raw recipient text saved after the last successful work order send, or an empty
     * string.
     */
    private fun lastWorkOrderEmailList(): String {
        return preferenceStore.getString("most_recent_emails_for_work_orders", "") ?: ""
    }

    /**
     * Both queries run independently and each configures the same creditCardEnable switch, so
     * whichever result arrives last sets its checked state and listener.
     */
    private fun handleDocumentCreditCardSwitch() {
        handlePayPalCreditCard()
        handleWePayCreditCard()
    }

    internal lateinit var paypalToggleState: PayPalToggleState
    internal var wePayOverlayClicked: Boolean = false

    /**
     * Makes the container visible and appends a freshly inflated payment sheet layer; each call
     * adds another copy.
     */
    fun showWePayToggles(container: ViewGroup) {
        container.visibility = View.VISIBLE
        val view = layoutInflater
            .inflate(R.layout.include_bottom_send_payment_sheet_layer, container, false)
            .apply {
                visibility = View.VISIBLE
            }
        container.addView(view)
    }


    /**
     * Stores whatever toggle state is returned, so sendDocument can check it later. Only an
     * Enabled state emits its checked flag; any other state completes empty and leaves the switch
     * untouched. The listener is removed before isChecked is set, so the programmatic change does
     * not open the bottom sheet or the off prompt, and is then reattached. Turning the switch on
     * clicks the bottom sheet header; turning it off asks for confirmation.
     */
    private fun handlePayPalCreditCard() {
        payPalToggleStateUseCase.execute(document)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .flatMap { state ->
                paypalToggleState = state

                if (state is PayPalToggleState.Enabled) {

                    Maybe.just(state.checked)

                } else {

                    Maybe.empty<Boolean>()

                }
            }
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(
                onError = { e ->
                    log.e("Failed to query document payable state! $e")
                },
                onSuccess = { checked ->
                    val paymentEnableButton = requireView().findViewById<SwitchCompat>(R.id.creditCardEnable)
                    paymentEnableButton.setOnCheckedChangeListener(null)
                    paymentEnableButton.isChecked = checked
                    paymentEnableButton.setOnCheckedChangeListener { _, isCheck ->
                        if (isCheck) {
                            clickBottomSheetActionHeader()
                        } else {

                            showPaymentOffPrompt(paymentEnableButton)

                        }
                    }
                }
            )
    }

    /**
     * Waits for both the payment method list and the PayPal banner type; an empty banner result
     * becomes Unknown. Only the banner type is used: any known type opens the bottom sheet header,
     * and Unknown does nothing. An error from either source is only logged. Disposed with the
     * fragment lifecycle rather than the view lifecycle.
     */
    internal fun checkIsWePayActiveToShowPaymentUpgrade() {
        Single.zip(
            getPaymentsViewModelUseCase.execute(),
            payPalBannerUseCase.execute().toSingle(PayPalBannerType.Unknown),
            BiFunction<Any, PayPalBannerType, Pair<Any, PayPalBannerType>> { paymentMethods, bannerType ->
                paymentMethods to bannerType
            }
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { (_, bannerType) ->
                    if (bannerType != PayPalBannerType.Unknown) clickBottomSheetActionHeader()
                },
                onError = {
                    log.e("Failed to determine payments provider enabled: $it")
                }
            )
    }

    /**
     * Waits 400 ms on the background scheduler, then on the main thread forwards the click to the
     * host listener if one is attached.
     */
    internal fun clickBottomSheetActionHeader() {
        Single.timer(400, TimeUnit.MILLISECONDS, bgScheduler)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    bottomSheetListener?.clickBottomSheetActionHeader()
                },
                onError = {
                    log.e(it.localizedMessage)
                }
            )
    }

    /**
     * Runs only when the Financing feature is enabled. On success the switch is shown with the
     * stored state and financingStateShown is set, which is what lets sendDocument write the
     * switch back. On error nothing changes, so the financing state is not written on send.
     */
    private fun handleEstimateFinancingSwitch() {
        if (!brareliaExperiment.isEnabled(BrareliaFeature.Financing)) return

        estimateRepository.getFinancingState(documentId)
            .observeOn(mainScheduler)
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { financingEnabled ->
                    requireView().findViewById<SwitchCompat>(R.id.financingSwitch).apply {
                        visibility = View.VISIBLE
                        isChecked = financingEnabled
                    }
                    financingStateShown = true
                },
                onError = { }
            )
    }

    /**
     * Takes the first entry whose method name is CREDIT_CARD, stores that method for sendDocument
     * and emits its enabled flag. When there is no such entry, the switch is set checked and
     * creditCardPaymentMethod stays uninitialized. As with PayPal, the listener is detached while
     * isChecked is set. Turning the switch on runs checkIsWePayActiveToShowPaymentUpgrade; turning
     * it off asks for confirmation.
     */
    private fun handleWePayCreditCard() {
        getPaymentMethodViewModelUseCase.executeForDocument(
            document.id,
            document.documentType,
            document.currencyCode
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .flatMap { states ->
                val creditCard = states.entries.firstOrNull { state ->
                    state.key.name == NamedPaymentMethod.CREDIT_CARD
                }
                if (creditCard != null) {
                    creditCardPaymentMethod = creditCard.key
                    Single.just(creditCard.value)
                } else {
                    Single.just(true)
                }
            }
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(
                onError = { e -> log.e("Failed to query document payable state! $e") },
                onSuccess = { enabled ->
                    val paymentEnableButton = requireView().findViewById<SwitchCompat>(R.id.creditCardEnable)
                    paymentEnableButton.setOnCheckedChangeListener(null)
                    paymentEnableButton.isChecked = enabled
                    paymentEnableButton.setOnCheckedChangeListener { _, isCheck ->
                        if (isCheck) {
                            checkIsWePayActiveToShowPaymentUpgrade()
                        } else {
                            showPaymentOffPrompt(paymentEnableButton)
                        }
                    }
                }
            )
    }

    /**
     * Fetches the message only while none is held by this fragment instance. On success it fills
     * the subject and body. Recipients come from the last work order list for work orders, or from
     * the message's addresses otherwise. It then puts the cursor at the end and invalidates the
     * options menu, so onPrepareOptionsMenu enables send. Failures go to the error service and
     * leave send disabled.
     */
    private fun prefillForm() {
        if (emailMessage == null) {
            val messageSingle = documentService.getDocumentEmailMessage(
                documentId,
                documentType,
                documentSendType
            )

            messageSingle.observeOn(mainScheduler)

                .autoDispose(viewLifecycleScopeProvider)

                .subscribe({ message ->
                    emailMessage = message

                    requireView().findViewById<EditText>(R.id.subjectEditText).apply {
                        setText(message.subject)
                    }

                    requireView().findViewById<EditText>(R.id.messageEditText).apply {
                        setText(message.message)
                    }

                    if (isWorkOrderEmail) {

                        setRecipients(requireView().findViewById(R.id.emailEditText), lastWorkOrderEmailList())

                    } else {
                        // Set default recipient.

                        setRecipients(requireView().findViewById(R.id.emailEditText), message.emails.joinToString(", "))

                    }
                    requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).apply {
                        setSelection(length())
                    }

                    activity?.invalidateOptionsMenu()
                    log.v("Email message created.")
                }
                ) { e ->
                    errorService.handleApplicationException(activity, e)
                }
        }
    }

    /**
     * Request code 10 is handled first and always returns. A cancel turns the credit card switch
     * off without firing its listener and calls sendDocument directly, without the validateEmail
     * step that handlePaymentsAndSend adds. Result code 200 validates and sends with the current
     * switch state. Any other result code for request 10 does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    val paymentEnable = requireView().findViewById<SwitchCompat>(R.id.creditCardEnable)
                    paymentEnable.setOnCheckedChangeListener(null)
                    paymentEnable.isChecked = false
                    sendDocument()
                }
                200 -> {
                    handlePaymentsAndSend()
                }
            }
            return
        }

        // Other results are matched by value on request and result code. (1, 1) is the client list
        // started from the options menu with request code 1, and (2, RESULT_OK) is the contact
        // picker started by importClient with request code 2; anything else is ignored.
        val result = ActivityResult(requestCode, resultCode)

        when (result) {
            ActivityResult(
                1,
                1
            ) -> {
                val clientResult = DocumentClientListFragment.DocumentClientListResult.get(data) ?: return

                addRecipient(clientResult.email)
            }
            ActivityResult(
                2,
                Activity.RESULT_OK
            ) -> {
                // A successful contact pick without an intent throws; a missing URI or missing
                // contact details end quietly.
                data ?: throw IllegalStateException("Expected return intent from contact import")

                val pickedContactUri = data.data ?: return

                val clientData = androidContactsService.retrieveDetails(pickedContactUri) ?: return
                // Converts the contact into a client only to read its email.
                val contact = clientRepository.newClientFromAndroidContact(clientData)

                addRecipient(contact.email)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_document_email, menu)
    }

    /**
     * Every handled item dismisses the keyboard and returns true; unhandled items return early to
     * the superclass without touching the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionOpenContactsImport -> permissionFlows.attemptAction(
                ClientListFragment.PermissionRequest.ContactsReadForClientImport.ordinal
            )
            // Request code 1 is matched in onActivityResult to read the picked client.
            R.id.actionOpenClientImport -> BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_CLIENT_LIST_FRAGMENT,
                null,
                1
            )
            R.id.action_send -> when (documentSendType) {
                DocumentSendType.Document -> handlePaymentsAndSend()
                DocumentSendType.WorkOrder -> handleWorkOrderSend()
                is DocumentSendType.ChangeOrder -> handleChangeOrderSend()
            }
            else -> return super.onOptionsItemSelected(item)
        }

        forceDismissKeyboard()

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Send stays disabled until emailMessage is loaded; prefillForm calls
        // invalidateOptionsMenu to rerun this check.
        menu.findItem(R.id.action_send).isEnabled = emailMessage != null
    }

    /**
     * Validates recipients, then writes the parsed addresses into emailMessage before sending. It
     * adds the message's own email field when send-to-self is on, and copies the subject and body
     * from the form.
     */
    private fun handleChangeOrderSend() {

        if (!validateEmail()) return

        val emails = Validations.splitEmails(
            requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()
        ).toMutableList()

        if (requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch).isChecked)
            emails.add(emailMessage!!.email)

        emailMessage!!.emails = emails; emailMessage!!.subject = requireView().findViewById<EditText>(R.id.subjectEditText).text.toString(); emailMessage!!.message =
            requireView().findViewById<EditText>(R.id.messageEditText).text.toString()

        // changeOrderId is non-null and not -1 here, because this path is chosen only for a
        // ChangeOrder send type.
        val sendChangeOrderCompletable = documentShareRepository.sendChangeOrder(
            documentId,
            emailMessage!!,
            changeOrderId!!
        )

        // On completion the change order event is tracked and the fragment closes with RESULT_OK;
        // errors go to the error service and the form stays open.
        sendChangeOrderCompletable
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(this)
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(
                onError = { exception ->
                    errorService.handleApplicationException(activity, exception)
                },
                onComplete = {
                    analytics.sendEvent(
                        Event.ChangeOrderBIEvent.ChangeOrderSent(
                            documentId,
                            document.documentType.toEventPropertyName(),
                            Event.DocumentSentMethod.email
                        )
                    )
                    closeFragment(Activity.RESULT_OK)
                }
            )
    }

    /**
     * Same preparation as the change order path, sent with sendWorkOrderEmail.
     */
    private fun handleWorkOrderSend() {

        if (!validateEmail()) return

        val emails = Validations.splitEmails(
            requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()
        ).toMutableList()

        if (requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch).isChecked)
            emails.add(emailMessage!!.email)

        emailMessage!!.emails = emails; emailMessage!!.subject = requireView().findViewById<EditText>(R.id.subjectEditText).text.toString(); emailMessage!!.message =
            requireView().findViewById<EditText>(R.id.messageEditText).text.toString()

        val sendWorkOrderCompletable = documentShareRepository.sendWorkOrderEmail(documentId, emailMessage!!)

        // On success the raw field text is saved, without the send-to-self address, so the next
        // work order email starts with the same recipients. Then the event is tracked and the
        // fragment closes.
        sendWorkOrderCompletable
        .subscribeOn(bgScheduler)
        .observeOn(mainScheduler)
        .bindProgressIndicators(this)
        .autoDispose(viewLifecycleScopeProvider)
        .subscribeBy(
            onError = { exception ->
                errorService.handleApplicationException(activity, exception)
            },
            onComplete = {

                updateMostRecentEmailsOfSubscontractors(requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString())
                analytics.sendEvent(
                    Event.WorkOrderBIEvent.WorkOrderSent(
                        Event.DocumentSentMethod.email,
                        documentId,
                        document.documentType.toEventPropertyName()
                    )
                )
                closeFragment(Activity.RESULT_OK)
            }
        )
    }

    private fun updateMostRecentEmailsOfSubscontractors(emails: String) {
        preferenceStore.setString("most_recent_emails_for_work_orders", emails)
    }

    /**
     * Sends a plain document after writing back payment and financing settings. The credit card
     * switch is read once, at call time.
     */
    private fun sendDocument() {
        val isPaymentsEnabled = requireView().findViewById<SwitchCompat>(R.id.creditCardEnable).isChecked
        // This lambda is invoked as the argument to andThen below. The views are read and
        // emailMessage is updated while the chain is built, and the returned Completable is
        // subscribed only after the settings updates finish.
        val sendDocumentFollowUp = {
            // trigger email sending.
            val emails = Validations.splitEmails(
                requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()
            ).toMutableList()

            if (requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch).isChecked)
                emails.add(emailMessage!!.email)

            emailMessage!!.emails = emails
            emailMessage!!.subject = requireView().findViewById<EditText>(R.id.subjectEditText).text.toString()
            emailMessage!!.message = requireView().findViewById<EditText>(R.id.messageEditText).text.toString()

            documentShareRepository.sendDocumentEmail(document.id, emailMessage!!)
        }
        // The isInitialized checks let sending go ahead even when a payment query never delivered
        // a result.
        val isWePayEnabled = { ::creditCardPaymentMethod.isInitialized }
        val isPayPalEnabled = { ::paypalToggleState.isInitialized && paypalToggleState is PayPalToggleState.Enabled }
        // With the switch on, PayPal wins when its state is Enabled: the document becomes payable
        // through EXPRESS_CHECKOUT with that state's method and provider ids. Otherwise, if a
        // credit card method was found, that method's ids and name are used. With the switch off,
        // or no known method, nothing is written.
        val updatePaymentSettings = {
            val possiblePaymentAction = if (isPaymentsEnabled) {
                if (isPayPalEnabled()) {
                    // PayPal
                    when (val state: PayPalToggleState = paypalToggleState) {
                        is PayPalToggleState.Enabled -> updatePaymentOptionsUseCase.execute(
                            documentType = document.documentType,
                            documentId = document.id,
                            data = UpdatePaymentOptionsData(
                                payable = true,
                                accountPaymentMethodId = state.methodId,
                                paymentProviderId = state.providerId,
                                paymentMethodName = NamedPaymentMethod.EXPRESS_CHECKOUT
                            )
                        )
                        else -> Completable.complete()
                    }
                } else if (isWePayEnabled()) {
                    // WePay
                    updatePaymentOptionsUseCase.execute(
                        documentType = document.documentType,
                        documentId = document.id,
                        payable = true,
                        accountPaymentMethodId = creditCardPaymentMethod.accountPaymentMethodId,
                        paymentProviderId = creditCardPaymentMethod.paymentProviderId,
                        paymentMethodName = creditCardPaymentMethod.name
                    )
                } else {
                    Completable.complete()
                }
            } else {
                Completable.complete()
            }

            val financingSwitch = requireView().findViewById<SwitchCompat>(R.id.financingSwitch)
            val possibleFinancingAction =
                if (financingStateShown) {
                    // Written only when the stored state was shown, so a switch that never loaded
                    // does not overwrite the saved value.
                    estimateRepository.updateFinancingState(documentId, financingSwitch.isChecked)
                } else {
                    Completable.complete()
                }

            Completable.mergeArray(possiblePaymentAction, possibleFinancingAction)
        }

        // The payment and financing updates run together through mergeArray, and the email is sent
        // only after both complete. Any failure skips sending and goes to the error service;
        // success closes the fragment with RESULT_OK.
        updatePaymentSettings.invoke()
            .andThen(sendDocumentFollowUp.invoke())
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(this)
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(
                onError = { exception ->
                    errorService.handleApplicationException(activity, exception)
                },
                onComplete = { closeFragment(Activity.RESULT_OK) }
            )
    }

    /**
     * Shown when the user turns a payment switch off. The positive button sets isChecked back to
     * true, which fires the switch's listener again and takes its turn-on path. The negative
     * button only records the event, so the switch stays off. Without a context nothing is shown
     * and the switch stays off.
     */
    internal fun showPaymentOffPrompt(paymentMethodToggleButton: SwitchCompat) {
        context?.let { ctx ->
            PaymentsToggleOffDialogFragment.newFragment(ctx)
                .setOnPositiveButtonClickListener {
                    analytics.sendEvent(Event.PaymentsPrompt.EnabledClicked(Event.PaymentsPrompt.Screen.SEND_EMAIL))
                    paymentMethodToggleButton.isChecked = true
                }
                .setOnNegativeButtonClickListener {
                    analytics.sendEvent(Event.PaymentsPrompt.DisabledClicked(Event.PaymentsPrompt.Screen.SEND_EMAIL))
                }
                .show(parentFragmentManager, null)
        }
    }

    /**
     * Send path for plain documents from the menu action, and for result code 200 of request 10.
     */
    private fun handlePaymentsAndSend() {
        if (!validateEmail()) return

        sendDocument()
    }

    /**
     * Merges the address into the field. Focus and cursor placement are posted to the field's
     * queue, so they run on a later main-thread pass.
     */
    private fun addRecipient(email: String) {
        setRecipients(requireView().findViewById(R.id.emailEditText), email)

        // Focus the field and move the cursor to the end.
        requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText)
            .post {
                requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).requestFocus()
                requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).apply {
                    setSelection(text.length)
                }
            }
    }

    /**
     * Starts the contact picker with request code 2, which onActivityResult matches.
     */
    internal fun importClient() {
        val contactRequest = androidContactsService.buildContactSelectionRequest()

        startActivityForResult(contactRequest, 2)
    }

    private fun validateEmail(): Boolean {
        if (emailMessage == null) return false

        val emailAddresses = Validations.splitEmails(
            requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()
        ).toMutableList()

        val emailError = ValidationNotification()
        if (emailAddresses.isEmpty()) {
            emailError.addError(getString(R.string.alert_no_recipients))
        }
        val invalidEmails = Validations.findInvalidEmails(emailAddresses)
        if (invalidEmails.isNotEmpty()) {
            var invError = getString(R.string.alert_invalid_recipients)
            for (email in invalidEmails) {
                invError += "\n- $email"
            }
            emailError.addError(invError)
        }

        return if (emailError.hasErrors) {
            errorService.handleClientValidationError(activity, emailError)
            false
        } else {
            true
        }
    }

    override fun onBackPressed() {
        // Finishes the whole host activity instead of popping only this fragment.
        activity?.finish()
    }


    /**
     * Shows or hides tutorial tooltip 9; called with true when onboarding starts and with false
     * once the recipient field is clicked.
     */
    fun showTutorialTooltip9(show: Boolean) {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip9)
            .apply { visibility = if (show) View.VISIBLE else View.GONE }
    }

}
