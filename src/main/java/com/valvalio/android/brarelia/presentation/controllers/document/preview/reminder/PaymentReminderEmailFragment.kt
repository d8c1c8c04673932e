/*
 * Fragment that implements the View side of the payment reminder email contract. After the view is
 * created it builds the Dagger component with itself as the view, injects itself and calls
 * presenter.start(), which fills the subject, message and recipients. Recipients can be typed,
 * picked from the document client list (request code 1), or picked from phone contacts (request
 * code 2, gated by READ_CONTACTS). Contacts picked from the phone are passed to the presenter
 * rather than inserted directly. The send action hands the form values to the presenter, and
 * showEmailSent closes the host activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.presentation.views.EmailAutoCompleteTextView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.widgets.R as WidgetsR
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import javax.inject.Inject

class PaymentReminderEmailFragment : Fragment(), PaymentReminderEmailContract.View {

    /**
     * Set by inject() in onViewCreated. Reading this field earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: PaymentReminderEmailContract.Presenter

    @Inject
    lateinit var documentShareRepository: DocumentShareRepository

    @Inject
    lateinit var permissionFlowBuilderService: PermissionRequestFlowBuilderService

    @Inject
    lateinit var androidContactsService: AndroidContactsService

    @Inject
    lateinit var errorService: IErrorService

    val title by lazyString(R.string.document_email_title)

    /**
     * Throws only when there is no arguments bundle at all. If the bundle exists but lacks the
     * key, getLong yields 0.
     */
    private val documentId: Long by lazy {
        arguments?.getLong(ARGUMENT_DOCUMENT_ID) ?: throw IllegalStateException("Document Id null not expected")
    }

    /**
     * If the entry is missing, the null value fails the non-null cast on first access, which
     * happens through findSource().
     */
    private val source by lazy {
        arguments?.getSerializable(
                ARGUMENT_SOURCE
        ) as Event.PaymentReminderSent.Source
    }

    /**
     * Built on first use, which is the contact menu tap. It registers importClient under an enum
     * ordinal together with READ_CONTACTS and the denial title and message. attemptAction with
     * that key runs the action through the permission gate.
     */
    private val permissionFlows: PermissionRequestFlowBuilderService.PermissionRequestFlow by lazy {
        permissionFlowBuilderService.build(this).also { flow ->
            flow.registerActionFlowGatedByPermission(
                    DocumentClientEditFragment.Companion.PermissionRequest.ContactsReadForClientImport.ordinal,
                    android.Manifest.permission.READ_CONTACTS,
                    R.string.contact_access_permission_denied_title,
                    R.string.contact_access_permission_denied_message
            ) {
                importClient()
            }
        }
    }


    /**
     * requireView() throws if this is called while no view exists.
     */
    override fun onHideProgress() {
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
    }

    override fun onShowProgress() {
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, the options-menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
        activity?.setTitle(title)
        return inflater.inflate(R.layout.payment_reminder_email_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here, not earlier, because the view-lifecycle scope provider and
        // presenter.start() both need a created view.
        DaggerPaymentReminderEmailComponent
                .builder()
                .appComponent(appComponent())
                .view(this)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .activity(requireActivity())
                .documentId(documentId)
                .build()
                .inject(this)

        presenter.start()

        forceShowKeyboard()

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Tags the container with the fs-unmask class for FullStory capture.
        FS.addClass(requireView().findViewById<FrameLayout>(R.id.paymentReminderEmailContainerView), "fs-unmask")
    }

    override fun addRecipient(email: String) {
        val emailEditText = requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText)
        DocumentEmailFragment.setRecipients(emailEditText, email)
        // Moves the cursor to the end so that further typing follows the inserted address.
        emailEditText.setSelection(emailEditText.text.length)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request/result pair is compared against the pairs this fragment starts activities
        // with.
        val result = ActivityResult(requestCode, resultCode)
        when {
            // Client picked from the document client list
            result == ActivityResult(1, 1) -> {
                // If no client can be read from the returned intent, the method returns and leaves
                // the recipients unchanged.
                val client = DocumentClientListFragment.DocumentClientListResult.get(data)
                        ?: return
                addRecipient(client.email)
            }
            // Contact picked from the phone's contacts
            result == ActivityResult(2, Activity.RESULT_OK) -> {
                // An OK result with no intent throws. A null URI, or contact details that cannot
                // be retrieved, is silently ignored.
                val uri = (data ?: throw IllegalStateException("Expected return intent from contact import")).data
                uri?.let {
                    androidContactsService.retrieveDetails(it)?.let { details ->
                        presenter.contactReceivedFromPhone(details)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.email_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Contact import goes through the permission flow, which ends in importClient() when
            // the action is allowed.
            R.id.contact_icon ->
                permissionFlows.attemptAction(ClientListFragment.PermissionRequest.ContactsReadForClientImport.ordinal)

            R.id.action_send -> {
                // Form values are read at tap time. The error strings are resolved here so that
                // the presenter receives plain text.
                val sendToSelfSwitchChecked = requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch).isChecked
                val subject = requireView().findViewById<EditText>(R.id.subjectEditText).text.toString()
                val message = requireView().findViewById<EditText>(R.id.messageEditText).text.toString()
                val noRecipientsError = getString(R.string.alert_no_recipients)
                val invalidRecipientMessageError = getString(R.string.alert_invalid_recipients)
                presenter.sendEmail(sendToSelfSwitchChecked, subject, message, noRecipientsError, invalidRecipientMessageError)
            }
            // Request code 1 matches the client-list branch in onActivityResult.
            R.id.add_client_menu_item ->
                BrareliaFullscreenActivity.start(
                        this,
                        FragmentTarget.DOCUMENT_CLIENT_LIST_FRAGMENT,
                        null,
                        1
                )
            else -> return super.onOptionsItemSelected(item)
        }
        // Runs only for the three handled items; unknown items return above without reaching this
        // line.
        forceDismissKeyboard()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Re-evaluated whenever the menu is invalidated, for example at the end of
        // setEmailDetails.
        menu.findItem(R.id.action_send).isEnabled = presenter.isEmailNull()

    }

    override fun setEmailDetails(subject: String, message: String, recipients: String) {
        requireView().findViewById<EditText>(R.id.subjectEditText).setText(subject)
        requireView().findViewById<EditText>(R.id.messageEditText).setText(message)
        addRecipient(recipients)
        // Makes onPrepareOptionsMenu run again so the send item's enabled state reflects the
        // presenter after the form is filled.
        activity?.invalidateOptionsMenu()
    }

    internal fun importClient() {
        // Request code 2 matches the contact branch in onActivityResult.
        startActivityForResult(
                androidContactsService.buildContactSelectionRequest(),
                2
        )
    }

    override fun handleApplicationError(exception: Throwable) {
        errorService.handleApplicationException(requireActivity(), exception)
    }

    override fun emailRecipients(): String =
            requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()

    override fun handleClientValidationError(validationNotification: ValidationNotification) {
        errorService.handleClientValidationError(requireActivity(), validationNotification)
    }

    override fun showEmailSent() {
        // With no host activity nothing happens. Otherwise the toast is shown, RESULT_OK is
        // reported to the caller and the activity finishes.
        activity?.apply {
            Toast.makeText(this, getString(R.string.email_sent_title), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showConfirmEmailView(userEmail: String) {
        ReconfirmEmailFragment.Companion.newInstance(parentFragmentManager, userEmail)
    }

    override fun findSource(): Event.PaymentReminderSent.Source = source

    companion object {
        private const val ARGUMENT_DOCUMENT_ID = "ARGUMENT_DOCUMENT_ID"
        private const val ARGUMENT_SOURCE = "argument_source"

        /**
         * Expects a bundle built by argumentsForPaymentReminderEmail, since documentId and source
         * read those keys.
         */
        fun newInstance(args: Bundle): PaymentReminderEmailFragment {
            return PaymentReminderEmailFragment().apply {
                this.arguments = args
            }
        }

        fun argumentsForPaymentReminderEmail(
                invoiceId: Long,
                source: Event.PaymentReminderSent.Source
        ): Bundle {
            return Bundle().apply {
                // The invoice id is stored under the document id key, which the documentId
                // property reads back.
                putLong(ARGUMENT_DOCUMENT_ID, invoiceId)
                putSerializable(ARGUMENT_SOURCE, source)
            }
        }

    }
}
