/*
 * Edits the client and service address attached to a document and hands both back through a result
 * bundle. The arguments bundle supplies the client twice, once as the working copy and once as the
 * baseline for change detection, plus the service address and flags; onViewCreated wraps them in
 * modelUnderEdit and fills the form. The client can be replaced by one picked from a list activity
 * (request code 1) or by an imported Android contact (request code 2, behind the READ_CONTACTS
 * permission flow). On save, the form is written back into the model's client and returned
 * together with the service address through the save continuation.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import android.Manifest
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

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider

import kotlinx.android.synthetic.main.fragment_document_client_edit.*

import javax.inject.Inject

private const val ARGUMENT_CLIENT = "ARGUMENT_CLIENT"
private const val ARGUMENT_SERVICE_ADDRESS = "ARGUMENT_SERVICE_ADDRESS"
private const val ARGUMENT_ORIGINAL_CLIENT = "ARGUMENT_ORIGINAL_CLIENT"
private const val ARGUMENT_PAYMENTS_ONBOARDED = "ARGUMENT_PAYMENTS_ONBOARDED"
private const val ARGUMENT_DOCUMENT_KEY = "ARGUMENT_DOCUMENT_KEY"
private const val ARGUMENT_FOCUS_ADDRESS = "ARGUMENT_FOCUS_ADDRESS"

class DocumentClientEditFragment : BaseEditFragment<ClientWithServiceAddress>(), DocumentClientEditContract.View {
    companion object {

        /**
         * The same client goes under both ARGUMENT_CLIENT and ARGUMENT_ORIGINAL_CLIENT, so the
         * working copy and the baseline that hasChanges compares against start from identical
         * data.
         */
        fun argumentsForEditingClient(client: Client, serviceAddress: Address, paymentsOnboarded: Boolean, documentKey: String, focusAddress: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENT_CLIENT, client)
            bundle.putParcelable(ARGUMENT_SERVICE_ADDRESS, serviceAddress)
            bundle.putParcelable(ARGUMENT_ORIGINAL_CLIENT, client)
            bundle.putBoolean(ARGUMENT_PAYMENTS_ONBOARDED, paymentsOnboarded)
            bundle.putString(ARGUMENT_DOCUMENT_KEY, documentKey)
            bundle.putBoolean(ARGUMENT_FOCUS_ADDRESS, focusAddress)
            return bundle
        }

        /**
         * Arguments must be set here, before onCreate, because the lazy properties below read them
         * during injection.
         */
        fun newInstance(args: Bundle): Fragment {
            val fragment = DocumentClientEditFragment()
            fragment.arguments = args
            return fragment
        }

        enum class PermissionRequest {
            ContactsReadForClientImport
        }
    }

    /**
     * Each required lazy throws IllegalArgumentException on first access if the arguments or the
     * key are missing.
     */
    private val clientParcel by lazy {
        arguments?.getParcelable<Client>(ARGUMENT_CLIENT)
                ?: throw IllegalArgumentException("Failed to get parcel for Client")
    }
    private val originalClient by lazy {
        arguments?.getParcelable<Client>(ARGUMENT_ORIGINAL_CLIENT)
                ?: throw IllegalArgumentException("Failed to get parcel for Client")
    }
    private val originalServiceAddress by lazy {
        arguments?.getParcelable<Address>(ARGUMENT_SERVICE_ADDRESS)
                ?: throw IllegalArgumentException("Failed to get parcel for Address")
    }
    /**
     * Bundle.getBoolean already gives false for a missing key, so the elvis only covers a null
     * arguments bundle.
     */
    private val paymentsOnboarded by lazy {
        arguments?.getBoolean(ARGUMENT_PAYMENTS_ONBOARDED) ?: false
    }
    /**
     * Falls back when the arguments or the key are missing, since getString returns null in both
     * cases.
     */
    private val documentKey by lazy {
        arguments?.getString(ARGUMENT_DOCUMENT_KEY) ?: ""
    }
    private val focusAddress by lazy {
        arguments?.getBoolean(ARGUMENT_FOCUS_ADDRESS) ?: false
    }
    // The client's id is cleared on every access.
    private val client get() = modelUnderEdit!!.client.apply { id = null }
    /**
     * Like client, this uses !! and so may only be read after onViewCreated has assigned
     * modelUnderEdit.
     */
    private val serviceAddress get() = modelUnderEdit!!.serviceAddress

    @Inject
    lateinit var presenter: DocumentClientEditContract.Presenter

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var documentEditService: DocumentEditService

    @Inject
    lateinit var androidContactsService: AndroidContactsService

    @Inject
    lateinit var permissionFlowBuilderService: PermissionRequestFlowBuilderService

    /**
     * Built on first use, from the menu or a permission result. It registers importClient as the
     * action gated by READ_CONTACTS, keyed by this companion enum's ordinal, with a title and
     * rationale string for the request.
     */
    private val permissionFlows by lazy {
        permissionFlowBuilderService.build(this).apply {
            registerActionFlowGatedByPermission(Companion.PermissionRequest.ContactsReadForClientImport.ordinal,
                    Manifest.permission.READ_CONTACTS,
                    R.string.client_add_by_contacts_permission_title,
                    R.string.client_add_by_contacts_permission_rationale) {
                importClient()
            }
        }
    }

    /**
     * Set once an existing client has been picked from the client list.
     */
    private var editingExistingClient = false

    override val title: String
        get() = resources.getString(R.string.client_edit_title)

    /**
     * Carries the edited pair back to the caller under the "client_data" and "address_data" keys.
     */
    data class DocumentClientResult(val client: Client,
                                    val serviceAddress: Address) {
        companion object {
            fun create(client: Client,
                       serviceAddress: Address): Bundle {
                val bundle = Bundle()
                bundle.putParcelable("client_data", client)
                bundle.putParcelable("address_data", serviceAddress)
                return bundle
            }

            /**
             * Returns null for a null intent or when either extra is absent; a partial result is
             * never built.
             */
            fun get(response: Intent?): DocumentClientResult? {
                val client = response?.getParcelableExtra<Client>("client_data")
                val serviceAddress = response?.getParcelableExtra<Address>("address_data")

                return if (client != null && serviceAddress != null) {
                    DocumentClientResult(client, serviceAddress)
                } else {
                    null
                }
            }
        }
    }

    override fun isNewEntity(): Boolean =
        false

    /**
     * Injection uses paymentsOnboarded and documentKey, so those arguments are read here first.
     * The presenter is only usable after this runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrareliaApplication.injectorComponent.documentClientEditComponentBuilder()
                .view(this)
                .paymentsOnboarded(paymentsOnboarded)
                .documentKey(documentKey)
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_document_client_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede updateView, because the client and serviceAddress getters dereference
        // modelUnderEdit with !!.
        modelUnderEdit = ClientWithServiceAddress(clientParcel, originalServiceAddress)

        updateView()

        // Only visibility is toggled here; the typed service fields are kept, and
        // assembleServiceAddressFromView decides whether they count.
        serviceAddressSwitch.setOnCheckedChangeListener { _, isChecked ->
            serviceAddressContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        dismissAddressWarningButton.setOnClickListener {
            presenter.onAddressWarningDismissClicked()
        }

        if (focusAddress) {
            addressOneEditText.requestFocus()
            forceShowKeyboard()
        }

        // Started after the view is filled, so presenter callbacks such as the payments warning
        // find the views in place.
        presenter.startPresenting()

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // FullStory's fs-unmask class keeps this container's contents from being masked in session
        // recordings.
        FS.addClass(documentClientEditContainerView, "fs-unmask")
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.document_client_edit_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.documentClientEditMenuImportFromContacts -> {
                // The request goes to permissionFlows by an enum ordinal, and the flow decides
                // whether to prompt before running its gated action.
                permissionFlows.attemptAction(ClientListFragment.PermissionRequest.ContactsReadForClientImport.ordinal)
                true
            }
            R.id.documentClientEditMenuChooseExisting -> {
                // Request code 1 is matched in onActivityResult to receive the picked client.
                BrareliaFullscreenActivity.start(this, FragmentTarget.DOCUMENT_CLIENT_LIST_FRAGMENT, null, 1)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Copies every model field into the form and overwrites whatever the user typed. It is called
     * again after a client is picked or imported.
     */
    private fun updateView() {
        val client = client
        nameEditText.setText(client.name)
        // An empty name is taken to mean a fresh client, so the keyboard opens for typing one.
        if (client.name == "") {
            forceShowKeyboard()
        }
        emailEditText.setText(client.email)
        mobileEditText.setText(client.phone1)
        homePhoneEditText.setText(client.phone2)

        val address = client.address
        addressOneEditText.setText(address.address1)
        addressTwoEditText.setText(address.address2)
        cityEditText.setText(address.city)
        stateProvinceEditText.setText(address.state)
        zipPostalEditText.setText(address.zip)

        notesEditText.setText(client.notes)

        val serviceAddress = serviceAddress
        serviceAddressOneEditText.setText(serviceAddress.address1)
        serviceAddressTwoEditText.setText(serviceAddress.address2)
        serviceCityEditText.setText(serviceAddress.city)
        serviceStateProvinceEditText.setText(serviceAddress.state)
        serviceZipPostalEditText.setText(serviceAddress.zip)

        // The switch is only ever turned on here, never off; when the check fails, the layout's
        // own switch state stands.
        if (shouldShowServiceAddress()) {
            serviceAddressSwitch.isChecked = true
            serviceAddressContainer.visibility = View.VISIBLE
        }
    }

    override fun hideAddressWarningForPayments() {
        paymentsWarningView.visibility = View.GONE
    }

    override fun showAddressWarningForPayments() {
        paymentsWarningView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = ActivityResult(requestCode, resultCode)
        when (callback) {
            // This needs request code 1 from the choose-existing launch and a result code of 1. If
            // the data holds no client, the method returns without changing anything.
            ActivityResult(1, 1) -> {
                val client = DocumentClientListFragment.DocumentClientListResult.get(data) ?: return
                // Replaces the whole client in the model, so unsaved edits to the previous client
                // in the form are lost when updateView refills it.
                modelUnderEdit?.client = client
                editingExistingClient = true
                updateView()
                presenter.onExistingClientSelected(client)
            }
            ActivityResult(2, Activity.RESULT_OK) -> {
                // Expect result from a contact selection and turn that into a transient Client
                checkNotNull(data) { "Expected return intent from contact import" }
                val contactUri = data.data
                // A result with no contact URI is ignored and the current client is kept.
                if (contactUri != null) {
                    val details = androidContactsService.retrieveDetails(contactUri)
                    val client = clientRepository.newClientFromAndroidContact(details)
                    modelUnderEdit?.client = client
                    updateView()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the gated contacts flow can continue or stop.
        permissionFlows.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed() {
        forceDismissKeyboard()
        super.onBackPressed()
    }

    override fun hasChanges(): Boolean {
        // Before onViewCreated there is no model, so nothing counts as changed.
        if (modelUnderEdit == null) {
            return false
        }
        // This writes the form into the model's client in place, so just checking for changes also
        // updates the model.
        assembleClientFromView(client)
        val serviceAddress = assembleServiceAddressFromView()
        // Either a changed client or a changed service address counts, compared by the types' own
        // equality.
        return client != originalClient || serviceAddress != originalServiceAddress
    }

    override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
        forceDismissKeyboard()
        assembleClientFromView(client)
        val result = DocumentClientResult.create(client, assembleServiceAddressFromView())
        // The result code 1 and the bundle go to the continuation, which the base class owns.
        successfulSaveContinuation.invoke(1, result)
    }

    /**
     * Document clients cannot be deleted, so both delete hooks throw instead of returning.
     */
    override fun deleteConfirmationMessage(): String {
        throw UnsupportedOperationException("Cannot delete document client")
    }

    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
        throw UnsupportedOperationException("Cannot delete document client")
    }

    /**
     * Every text field is trimmed except notes, which keep their whitespace. The address is
     * replaced by a new Address rather than edited field by field.
     */
    private fun assembleClientFromView(client: Client) {
        client.name = nameEditText.trimmedString
        client.email = emailEditText.trimmedString
        client.phone1 = mobileEditText.trimmedString
        client.phone2 = homePhoneEditText.trimmedString
        client.address = Address(address1 = addressOneEditText.trimmedString,
                address2 = addressTwoEditText.trimmedString,
                city = cityEditText.trimmedString,
                state = stateProvinceEditText.trimmedString,
                zip = zipPostalEditText.trimmedString)
        client.notes = notesEditText.text.toString()
    }

    private fun assembleServiceAddressFromView(): Address {
        // With the switch off, the typed service fields are dropped and a default Address is
        // returned.
        return if (serviceAddressSwitch.isChecked) {
            Address(address1 =  serviceAddressOneEditText.trimmedString,
                    address2 = serviceAddressTwoEditText.trimmedString,
                    city = serviceCityEditText.trimmedString,
                    state = serviceStateProvinceEditText.trimmedString,
                    zip = serviceZipPostalEditText.trimmedString)
        } else {
            Address()
        }
    }

    /**
     * Example: if the service address is blank, or equals the client address "1 Main St", it
     * returns false and the section stays as laid out; a non-blank, different address returns
     * true.
     */
    private fun shouldShowServiceAddress(): Boolean {
        return !serviceAddress.isBlank() && client.address != serviceAddress

    }

    fun importClient() {
        // Request code 2 is matched in onActivityResult, which turns the picked contact into a
        // client.
        startActivityForResult(androidContactsService.buildContactSelectionRequest(), 2)
    }
}

/**
 * Gives the field's text with leading and trailing whitespace removed; an all-space field becomes
 * an empty string.
 */
private val EditText.trimmedString: String
    get() = text.toString().trim()
