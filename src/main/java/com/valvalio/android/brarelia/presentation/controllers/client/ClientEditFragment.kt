/*
 * Drives a screen that creates, edits or imports a Client from the device contacts. The
 * companion's bundles pick the mode through the id and import arguments, and onViewCreated uses
 * them to open the contact picker, fill the view from the model, or load or create the model. Data
 * moves between ClientEditView and modelUnderEdit in two steps: extractClientDetails copies the
 * model into the view, and assembleClientDetails copies the view back, which must run before any
 * change check, validation or save. Save and delete are Rx streams observed on the main thread; a
 * progress indicator is shown during each, and AutoDispose ties the stream to the fragment
 * lifecycle.
 */
package com.valvalio.android.brarelia.presentation.controllers.client

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.views.ClientEditView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import unnamed.asyncIndicators

class ClientEditFragment: BaseEditFragment<Client>() {

    companion object {
        private const val ARGUMENT_CLIENT_ID = "ARGUMENT_CLIENT_ID"
        private const val ARGUMENT_IMPORT = "ARGUMENT_IMPORT"
        /**
         * Request code that lets onActivityResult tell the contact picker's result apart from
         * other results.
         */
        private const val CONTACT_ACTIVITY_REQUEST = 42358

        fun buildToEditExistingClient(clientId: Long): Bundle {
            val args = Bundle()
            args.putLong(ARGUMENT_CLIENT_ID, clientId)
            args.putBoolean(ARGUMENT_IMPORT, false)
            return args
        }

        /**
         * The id key holds a null Parcelable, so getLong finds null and returns the -1 default;
         * clientId then becomes null and the screen treats the client as new.
         */
        fun buildToCreateNewClient(): Bundle {
            val args = Bundle()
            args.putParcelable(ARGUMENT_CLIENT_ID, null)
            args.putBoolean(ARGUMENT_IMPORT, false)
            return args
        }

        /**
         * Same null id as a new client, but the import flag makes onViewCreated open the contact
         * picker first.
         */
        fun buildToImportFromAddressBook(): Bundle {
            val args = Bundle()
            args.putParcelable(ARGUMENT_CLIENT_ID, null)
            args.putBoolean(ARGUMENT_IMPORT, true)
            return args
        }

        fun newInstance(args: Bundle): ClientEditFragment {
            val fragment = ClientEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject lateinit var androidContactsService: AndroidContactsService
    @Inject lateinit var clientRepository: ClientRepository

    /**
     * Create and import bundles both leave clientId null, so both show the import_client title;
     * only the edit bundle shows edit_client.
     */
    override val title: String by lazy {
        if (isNewEntity()) {
            resources.getString(R.string.import_client)
        } else {
            resources.getString(R.string.edit_client)
        }
    }

    // -1 marks a missing client id, i.e. a new client
    private val clientId: Long? by lazy {
        // For example, id 7 gives 7, and a null arguments bundle also gives null.
        arguments?.getLong(ARGUMENT_CLIENT_ID, -1).takeIf { it != -1.toLong() }
    }

    private val importTemplateFromAddressBook: Boolean by lazy {
        // getBoolean defaults to false, so this only throws when arguments is null.
        arguments?.getBoolean(ARGUMENT_IMPORT) ?: throw IllegalStateException("Expected value not received")
    }

    private val asyncActivityIndicator: View by lazy {
        // Looked up on first use, which requires the view to exist; save and delete touch it only
        // after the view is created.
        requireView().findViewById<View>(R.id.async_activity_indicator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection here fills both lateinit services before onViewCreated or onActivityResult
        // uses them.
        appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.client_edit_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Import with no model yet opens the picker. Import with a model already set fills the
        // view from it. Any other case loads or creates the client.
        if (importTemplateFromAddressBook && modelUnderEdit == null) {
            selectClientFromContacts()
        } else if (importTemplateFromAddressBook) {
            extractClientDetails()
        } else {
            fetchClientFromAppService()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Tags the scroll container with FullStory's fs-unmask class.
        FS.addClass(requireView().findViewById<ScrollView>(R.id.clientEditContainerView), "fs-unmask")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var result = ActivityResult(requestCode, resultCode)

        // A successful pick from our request imports the contact. A cancelled pick closes the
        // fragment, since import mode has no model to edit. Other request codes or results are
        // ignored here.
        if (result == ActivityResult(
                CONTACT_ACTIVITY_REQUEST,
                AppCompatActivity.RESULT_OK
            )
        ) {
            // A successful pick without an intent breaks the picker contract, so it fails loudly.
            if (data == null) {
                throw IllegalStateException("Expected return intent from contact import")
            }

            // A null URI, or null contact details, leaves the model unset and the view unchanged.
            data.data?.let {
                val androidContact = androidContactsService.retrieveDetails(it)
                if (androidContact != null) {
                    modelUnderEdit = clientRepository.newClientFromAndroidContact(androidContact)
                    extractClientDetails()
                }
            }
        } else if (result == ActivityResult(
                CONTACT_ACTIVITY_REQUEST,
                AppCompatActivity.RESULT_CANCELED
            )
        ) {
            this.closeFragment()
        }
    }

    /**
     * With no model there is nothing to compare. Otherwise the view is copied into the model
     * first, so the check sees the typed values, and the call blocks the calling thread until the
     * repository answers.
     */
    override fun hasChanges(): Boolean =
        if (modelUnderEdit == null) {
            false
        } else {
            assembleClientDetails()
            clientRepository.clientHasChanges(modelUnderEdit!!).blockingGet()
        }

    /**
     * Requires a non-null model. The name is mandatory; the email is optional but must be valid
     * when present. An empty name plus email "abc" yields two errors.
     */
    override fun validate(): ValidationNotification {
        assembleClientDetails()
        val notification = ValidationNotification()

        if(modelUnderEdit!!.name.isEmpty()) {
            val error = getString(R.string.validation_client_invalid_name)
            notification.addError(error)
        }

        if (modelUnderEdit!!.email.isNotEmpty() && !Validations.isValidEmail(modelUnderEdit!!.email)) {
            val error = getString(R.string.validation_client_invalid_email)
            notification.addError(error)
        }

        return notification
    }

    override fun saveChanges(successfulSaveContinuation: (code: Int, data: Bundle?) -> Unit) {
        assembleClientDetails()

        // Success reports code 1 with no data. Errors go to errorService.
        clientRepository.save(modelUnderEdit!!)
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators({
                // The first block marks the action buttons and shows the indicator; the second
                // reverts both.
                ViewUtils.setActionButtonState(true, submitMenuItem)
                if (deleteMenuItem != null) {
                    ViewUtils.setActionButtonState(true, deleteMenuItem)
                }

                asyncActivityIndicator.visibility = View.VISIBLE
            }, {
                ViewUtils.setActionButtonState(false, submitMenuItem)
                if (deleteMenuItem != null) {
                    ViewUtils.setActionButtonState(false, deleteMenuItem)
                }

                asyncActivityIndicator.visibility = View.GONE
            }).`as`(AutoDispose.autoDisposable(lifecycleScopeProvider)).subscribe({
                successfulSaveContinuation(1, null)
            }) { e -> errorService.handleApplicationException(activity, e) }
    }

    private fun fetchClientFromAppService() {
        if (clientId == null) {
            // A new client gets a fresh model and the keyboard. extractClientDetails is not called
            // on this branch.
            modelUnderEdit = clientRepository.newClient()
            forceShowKeyboard()
        } else {
            // The loaded client is stored and then copied into the view on the main thread.
            clientRepository.getClientForEdit(clientId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribe({ e -> modelUnderEdit = e
                    extractClientDetails()
                }) { e -> errorService.handleApplicationException(activity, e) }
        }
    }

    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
        clientRepository.delete(modelUnderEdit!!)
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators({
                ViewUtils.setActionButtonState(true, submitMenuItem)
                if (deleteMenuItem != null) {
                    ViewUtils.setActionButtonState(true, deleteMenuItem)
                }

                asyncActivityIndicator.visibility = View.VISIBLE
            }, {
                ViewUtils.setActionButtonState(false, submitMenuItem)
                if (deleteMenuItem != null) {
                    ViewUtils.setActionButtonState(false, deleteMenuItem)
                }

                asyncActivityIndicator.visibility = View.GONE
            }).`as`(AutoDispose.autoDisposable(lifecycleScopeProvider)).subscribe({
                // Deletion reports code 2, unlike save's 1, so the caller can tell the two
                // outcomes apart.
                deleteSuccessContinuation(2, null)
            }) { e -> errorService.handleApplicationException(activity, e) }
    }

    /**
     * Depends only on the id argument, so import mode also counts as new.
     */
    override fun isNewEntity(): Boolean =
        clientId == null

    override fun deleteConfirmationMessage(): String {
        // A null model or empty name falls back to the generic "this client" string; otherwise the
        // name goes into the format as-is.
        val clientName = if (modelUnderEdit?.name.isNullOrEmpty()) {
            getString(R.string.this_client)
        } else {
            modelUnderEdit!!.name
        }
        return String.format(getString(R.string.dialog_delete_client_message_format), clientName)
    }

    /**
     * The picker's answer arrives in onActivityResult under CONTACT_ACTIVITY_REQUEST.
     */
    private fun selectClientFromContacts() = startActivityForResult(androidContactsService.buildContactSelectionRequest(), CONTACT_ACTIVITY_REQUEST)

    /**
     * Model to view. Needs both the view and a non-null model.
     */
    private fun extractClientDetails() {
        val view = requireView().findViewById<ClientEditView>(R.id.client_edit_view)
        view.extractViewFromClient(modelUnderEdit!!)
    }

    /**
     * View to model. The call's return value is discarded, and callers read modelUnderEdit right
     * after.
     */
    private fun assembleClientDetails() {
        val view = requireView().findViewById<ClientEditView>(R.id.client_edit_view)
        view.assembleClientFromView(modelUnderEdit!!)
    }

}
