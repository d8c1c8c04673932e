/*
 * Shows an editable recipient phone number and message body, pre-filled from the fragment
 * arguments, and hands them to the device's SMS app. The recipient can be replaced by picking a
 * client from the in-app client list (request code 1) or by importing a device contact behind the
 * READ_CONTACTS permission (request code 2). Tapping send checks both fields and checks that an
 * SMS app exists. It then marks the document as issued through the repository, and only when that
 * completes does it open the SMS app and finish the host activity with RESULT_OK. Injected fields
 * are set in onCreate, so nothing may use them before that.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.sms

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.client
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.asyncIndicators
import unnamed.subscribeBy

class DocumentSmsFragment : Fragment() {

    companion object {

        private const val ARGUMENT_DOCUMENT_ID = "ARGUMENT_DOCUMENT_ID"

        private const val ARGUMENT_DOCUMENT_TYPE = "ARGUMENT_DOCUMENT_TYPE"

        private const val ARGUMENT_CLIENT_PHONE = "ARGUMENT_CLIENT_PHONE"

        private const val ARGUMENT_SMS_BODY = "ARGUMENT_SMS_BODY"

        /**
         * Builds the Bundle that the lazy argument readers below read back, so the keys must match
         * on both sides. The recipient is seeded from the client's phone1.
         */
        fun argumentsForSms(document: Document, body: String): Bundle {
            val args = Bundle()
            args.putLong(ARGUMENT_DOCUMENT_ID, document.id)
            args.putString(ARGUMENT_CLIENT_PHONE, document.client.phone1)
            args.putString(ARGUMENT_SMS_BODY, body)
            args.putSerializable(ARGUMENT_DOCUMENT_TYPE, document.documentType)
            return args
        }

        /**
         * Meant to take the Bundle from argumentsForSms. Each lazy reader casts its value to a
         * non-null type and throws if that key is missing or null.
         */
        fun newInstance(args: Bundle): Fragment {
            val fragment = DocumentSmsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var documentShareRepository: DocumentShareRepository

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var errorService: IErrorService

    @Inject
    lateinit var analytics: AnalyticsTrackingService

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var permissionFlowBuilderService: PermissionRequestFlowBuilderService

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var androidContactsService: AndroidContactsService


    /**
     * Computed once on first access, after the arguments are attached; the unsynchronized lazy
     * assumes access from the main thread only.
     */
    private val documentId: Long by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARGUMENT_DOCUMENT_ID) as Long
    }

    private val documentType: DocumentType by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARGUMENT_DOCUMENT_TYPE) as DocumentType
    }

    /**
     * Uses requireView, so the first access must come while the view exists; the found view is
     * cached from then on.
     */
    internal val asyncActivityIndicator by lazy { requireView().findViewById<View>(R.id.progressBar) }

    private val originalClientPhone: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARGUMENT_CLIENT_PHONE) as String
    }

    private val originalDocumentBody: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(ARGUMENT_SMS_BODY) as String
    }

    /**
     * Built on first use, from attemptAction or from a permission result. It ties an ordinal
     * request code to READ_CONTACTS, so importClient runs once the permission is held; if it is
     * missing, the title and message strings explain why.
     */
    private val permissionFlows: PermissionRequestFlowBuilderService.PermissionRequestFlow by lazy {
        permissionFlowBuilderService.build(this).also {
            it.registerActionFlowGatedByPermission(
                DocumentClientEditFragment.Companion.PermissionRequest.ContactsReadForClientImport.ordinal,
                Manifest.permission.READ_CONTACTS,
                R.string.contact_import_missing_permission_title,
                R.string.contact_read_for_import_missing_permission_message
            ) {
                importClient()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must follow super.onCreate and come before any lifecycle step that reads the
        // @Inject fields.
        BrareliaApplication.injectorComponent.inject(this)
    }

    private fun sendSms(recipient: String, body: String) {
        // The smsto URI carries the recipient, and the sms_body extra pre-fills the text in the
        // SMS app.
        val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$recipient"))
        sendIntent.putExtra("sms_body", body)

        context?.let { context ->
            if (sendIntent.resolveActivity(context.packageManager) == null) {
                Toast.makeText(context, context.getString(R.string.sms_app_launch_failure),
                    Toast.LENGTH_LONG).show()
            } else {
                // The document is marked as issued over the "sms" channel before the SMS app
                // opens. The progress bar is shown while this runs, and the subscription is
                // disposed with the view lifecycle. On error a toast and a log entry appear and
                // the SMS app is not launched.
                documentShareRepository.markDocumentAsIssued(documentType, documentId, "sms")
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .asyncIndicators(
                        { asyncActivityIndicator.visibility = View.VISIBLE },
                        { asyncActivityIndicator.visibility = View.GONE })
                    .`as`(AutoDispose.autoDisposable<Any>(viewLifecycleScopeProvider))
                    .subscribeBy(onError = {
                        Toast.makeText(context, context.getString(R.string.document_share_failed),
                            Toast.LENGTH_LONG).show()

                        log.e("error: " + it.getLocalizedMessage())
                    },
                        onComplete = {
                            activity?.let {
                                // Runs only after a successful mark: it opens the SMS app, reports
                                // RESULT_OK to whoever started the host activity, then closes it.
                                it.startActivity(sendIntent)
                                it.setResult(Activity.RESULT_OK)
                                it.finish()
                            }
                        })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.title = ""
        // Without this, onCreateOptionsMenu is never called and the send, import and client-list
        // actions do not appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_document_send_sms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        forceShowKeyboard()
        requireView().findViewById<EditText>(R.id.phoneTextView).setText(originalClientPhone)
        requireView().findViewById<EditText>(R.id.messageBodyTextView).setText(originalDocumentBody)
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        val sendSmsContainerView = requireView().findViewById<ConstraintLayout>(R.id.sendSmsContainerView)
        // Adds the FullStory class fs-unmask to the container, so its contents are not masked in
        // recorded sessions.
        FS.addClass(sendSmsContainerView, "fs-unmask")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Each branch matches when the (requestCode, resultCode) pair equals the given one. Any
        // other pair, such as request 1 with RESULT_CANCELED, goes to super.
        when (ActivityResult(requestCode, resultCode)) {
            // Client picked from the document client list
            ActivityResult(1, Activity.RESULT_FIRST_USER) -> {
                // The client list signals a pick with RESULT_FIRST_USER. If no client can be read
                // from the intent, the phone field is left unchanged.
                val client = DocumentClientListFragment.DocumentClientListResult.get(resultData) ?: return
                requireView().findViewById<EditText>(R.id.phoneTextView).setText(client.phone1)
            }

            // Contact picked from the device contacts
            ActivityResult(2, Activity.RESULT_OK) -> {
                if (resultData == null) {
                    // A successful contact pick must return an intent, so a null one is treated as
                    // an illegal state rather than ignored.
                    throw IllegalStateException("Expected return intent from contact import".toString())
                }

                // If the URI or the contact details are missing, nothing changes. The contact is
                // turned into a client only to read its phone1.
                resultData.data?.let { uri ->
                    androidContactsService.retrieveDetails(uri)?.let { contactDetails ->
                        val client = clientRepository.newClientFromAndroidContact(contactDetails)
                        requireView().findViewById<EditText>(R.id.phoneTextView).setText(client.phone1)
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, resultData)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the permission flow so it can act on the request code it registered.
        permissionFlows.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_document_share_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sendButton -> {
                // The recipient is checked before the message, so only the first failing field
                // gets a dialog and focus. Sending happens only when both pass.
                when {
                    !validateRecipient() -> {
                        MessageDialogFragment.newFragment("",
                            getString(R.string.invalid_phone_number),
                            getString(R.string.sms_dialog_ok),
                            null)
                            .show(parentFragmentManager, null)
                        requireView().findViewById<EditText>(R.id.phoneTextView).requestFocus()
                    }

                    !validateMessage() -> {
                        MessageDialogFragment.newFragment("",
                            getString(R.string.sms_empty_message),
                            getString(R.string.sms_dialog_ok),
                            null)
                            .show(parentFragmentManager, null)
                        requireView().findViewById<EditText>(R.id.messageBodyTextView).requestFocus()
                    }

                    else -> {
                        sendDocument()
                    }
                }
            }
            R.id.importClientButton -> {
                forceShowKeyboard()
                // The permission flow chooses between running importClient and requesting
                // READ_CONTACTS.
                permissionFlows.attemptAction(ClientListFragment.PermissionRequest.ContactsReadForClientImport.ordinal)
            }

            R.id.clientListButton -> {
                forceShowKeyboard()
                // Request code 1 is the one matched in onActivityResult for a client picked from
                // the list.
                BrareliaFullscreenActivity.start(
                    callingFragment = this,
                    fragmentToOpen = FragmentTarget.DOCUMENT_CLIENT_LIST_FRAGMENT,
                    requestCode = 1
                )
            }

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    internal fun importClient() {
        val contactSelectIntent = androidContactsService.buildContactSelectionRequest()
        // Request code 2 is the one matched in onActivityResult for a contact pick.
        startActivityForResult(contactSelectIntent, 2)
    }

    private fun validateRecipient(): Boolean {
        val recipientPhone = requireView().findViewById<EditText>(R.id.phoneTextView).text.toString()
        // Patterns.PHONE accepts digits with separators, such as "+1 555-0100", and rejects text
        // such as "abc". An empty field fails before the pattern is tried.
        return recipientPhone.isNotEmpty() && Patterns.PHONE.matcher(recipientPhone).matches()
    }

    private fun validateMessage(): Boolean {
        // Whitespace-only text such as "   " counts as empty and fails.
        return !requireView().findViewById<EditText>(R.id.messageBodyTextView).text.toString().trim().isBlank()
    }

    private fun sendDocument() {
        // Both values are sent exactly as typed; only validation trims the body.
        val recipientPhone = requireView().findViewById<EditText>(R.id.phoneTextView).text.toString()
        val body = requireView().findViewById<EditText>(R.id.messageBodyTextView).text.toString()
        sendSms(recipientPhone, body)
    }

    override fun onStop() {
        super.onStop()
        // The keyboard is forced open in several places, so it is closed when the fragment stops.
        forceDismissKeyboard()
    }
}
