/*
 * Loads a contract with the user settings, shows them in the form, and writes the form back
 * through SettingsService. The shared state is modelUnderEdit. One of the two fetches sets it,
 * populateUserDetails copies it into the views, and assembleContractDetails copies the views back
 * into it. hasChanges and saveChanges both run assembleContractDetails first. Save and delete hand
 * a result code to the continuation they receive, and finish passes that code to the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.application.SettingsService.ContractSettings
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.views.LabelledSwitchView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.autoDisposable

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import unnamed.subscribeBy

/**
 * A view controller to create a new contract or edit an existing one, together with its default estimate and
 * invoice settings. An existing contract id may be provided in the activity's intent extras.
 */
class ContractEditFragment :
    BaseEditFragment<ContractSettings>() {
    @Inject lateinit var settingsService: SettingsService

    /**
     * Evaluated once. It is null only when the activity, intent or extras are missing, as with a
     * create intent. If extras exist without the key, Bundle.getLong gives 0, not null.
     */
    private val modelId : Long? by lazy { activity?.intent?.extras?.getLong(ContractEditActivity.EXTRA_CONTRACT_ID) }
    /**
     * Records whether this contract was a default when it was loaded. populateUserDetails sets
     * these, and assembleContractDetails reads them to clear only a default that this contract
     * held.
     */
    private var isDefaultEstimateContract: Boolean = false
    private var isDefaultInvoiceContract: Boolean = false

    override fun onHideProgress() {
        super.onHideProgress()
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
    }

    override fun onShowProgress() {
        super.onShowProgress()
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
    }

    override fun isNewEntity() = modelId == null

    /**
     * Blocks the calling thread on the service checks. The user settings check is skipped once the
     * contract check returns true. Returns false while no model has loaded.
     */
    override fun hasChanges(): Boolean {
        return modelUnderEdit?.let {
            assembleContractDetails()

            settingsService.contractHasChanges(it.contract).blockingGet() ||
                settingsService.userSettingHasChanges(it.userSettings).blockingGet()
        } ?: false
    }

    /**
     * Does nothing before the model loads. Both default flags are true only when creating. For an
     * edit, the defaults reach the service only inside the assembled user settings.
     */
    override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
        modelUnderEdit?.let { model ->
            assembleContractDetails()
            settingsService.saveContractAndDefault(ContractSettings(model.contract, model.userSettings), shouldSetDefaultWithNewEstimate(), shouldSetDefaultWithNewInvoice()).observeOn(
                AndroidSchedulers.mainThread()
            ).bindProgressIndicators(this).autoDisposable(viewLifecycleScopeProvider).subscribeBy({
                // isNewEntity still follows the intent, so a newly saved contract reports
                // RESULT_CREATED.
                successfulSaveContinuation(
                    if (isNewEntity()) ContractEditActivity.RESULT_CREATED else ContractEditActivity.RESULT_UPDATED,
                    null
                )
            }, {
                // A failed save leaves the screen open and passes the error to errorService.
                errorService.handleApplicationException(activity, it)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before onViewCreated, which uses settingsService.
        appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_contract_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a blank form opens the keyboard. An edit shows loaded text first.
        if (isNewEntity()) {
            forceShowKeyboard()
        }

        // Fetches only while no model is held. Each fetch stores the model and fills the form in
        // its doOnSuccess, so this subscriber only logs.
        if (modelUnderEdit == null) {
            (if (isNewEntity()) createNewContractFetch() else createExistingContractFetch())
                .observeOn(AndroidSchedulers.mainThread())
                .bindProgressIndicators(this)
                .autoDisposable(viewLifecycleScopeProvider)
                .subscribeBy({
                    log.v("New/Existing contract ready for editing.")
                }, {
                    errorService.handleApplicationException(activity, it)
                })
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<RelativeLayout>(R.id.contractEditView), "fs-unmask")
    }

    /**
     * The plain let also runs on null. A missing contract, a null name or an empty name all use
     * the default name string in the message.
     */
    override fun deleteConfirmationMessage(): String {
        return String.format(getString(R.string.contract_dialog_delete_message), modelUnderEdit
            ?.contract
            ?.name
            .let { if (it == null || it == "") getString(R.string.contract_dialog_delete_default_name) else it })
    }

    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
        // The !! throws if delete is reached before the model has loaded.
        settingsService.deleteContractAndSetSettings(modelUnderEdit!!.contract)
            .observeOn(AndroidSchedulers.mainThread())
            .bindProgressIndicators(this)
            .autoDisposable(viewLifecycleScopeProvider)
            .subscribeBy(onComplete = {
                deleteSuccessContinuation(ContractEditActivity.RESULT_DELETED, null)
            }, onError = {
                errorService.handleApplicationException(activity, it)
            })
    }

    override val title: String get() =
        if (isNewEntity()) resources.getString(R.string.contract_new_title) else resources.getString(R.string.contract_edit_title)

    override fun discardChanges() {
        activity?.finish()
    }

    /**
     * A result Intent is set even when returnArguments is null, so the caller always receives a
     * non-null data intent.
     */
    override fun finish(resultCode: Int, returnArguments: Bundle?) {
        activity?.let {
            it.setResult(
                resultCode,
                Intent().apply {
                    if (returnArguments != null) {
                        putExtras(returnArguments)
                    }
                }
            )
        }
        activity?.finish()
    }

    /**
     * modelId!! holds here because this runs only when isNewEntity is false. firstOrError fails if
     * the stream completes without emitting. The switch to the main thread comes before
     * doOnSuccess because populateUserDetails touches views.
     */
    private fun createExistingContractFetch(): Single<ContractSettings> {
        return settingsService.getContractSettings(modelId!!)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread()).doOnSuccess {
                modelUnderEdit = it
                populateUserDetails()
            }
    }

    /**
     * Pairs a fresh Contract with the first emitted user settings, so the default switches can be
     * saved with the new contract.
     */
    private fun createNewContractFetch(): Single<UserSettings> {
        return settingsService.userSettings
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread()).doOnSuccess {
                modelUnderEdit = ContractSettings(Contract(), it)

                populateUserDetails()
            }
    }

    /**
     * The flags are read from the loaded settings and copied to the switches. The flags keep the
     * loaded state while the switches may change later.
     */
    private fun populateUserDetails() {
        modelUnderEdit?.let {
            requireView().findViewById<EditText>(R.id.editContractMessage).setText(it.contract.body)
            requireView().findViewById<EditText>(R.id.editContractTitle).setText(it.contract.name)

            isDefaultInvoiceContract = it.contract.isDefaultInvoiceContract(it.userSettings)
            isDefaultEstimateContract = it.contract.isDefaultEstimateContract(it.userSettings)

            requireView().findViewById<LabelledSwitchView>(R.id.defaultInvoiceContract).apply {
                checked = isDefaultInvoiceContract
            }
            requireView().findViewById<LabelledSwitchView>(R.id.defaultEstimateContract).apply {
                checked = isDefaultEstimateContract
            }
        }
    }

    /**
     * A checked switch counts only when creating. For an edit this returns false whatever the
     * switch shows.
     */
    private fun shouldSetDefaultWithNewEstimate(): Boolean {
        return requireView().findViewById<LabelledSwitchView>(R.id.defaultEstimateContract).checked && isNewEntity()
    }

    private fun shouldSetDefaultWithNewInvoice(): Boolean {
        return requireView().findViewById<LabelledSwitchView>(R.id.defaultInvoiceContract).checked && isNewEntity()
    }

    /**
     * Reads both text fields into the contract. A checked switch points the matching default at
     * this contract's id. An unchecked switch clears the default only if this contract held it
     * when loaded. Example: contract 7 loaded as the default estimate, switch turned off, so
     * defaultEstimateContractId becomes null. Contract 7 not the default, switch off, so another
     * contract's default stays untouched.
     */
    private fun assembleContractDetails() {
        modelUnderEdit?.contract?.body = requireView().findViewById<EditText>(R.id.editContractMessage).text.toString()
        modelUnderEdit?.contract?.name = requireView().findViewById<EditText>(R.id.editContractTitle).text.toString()

        modelUnderEdit?.userSettings?.let{
            if (requireView().findViewById<LabelledSwitchView>(R.id.defaultEstimateContract).checked) {
                modelUnderEdit?.userSettings?.defaultEstimateContractId = modelUnderEdit?.contract?.id
            } else if (isDefaultEstimateContract) {
                // We were the default, set to null
                modelUnderEdit?.userSettings?.defaultEstimateContractId = null
            }

            if (requireView().findViewById<LabelledSwitchView>(R.id.defaultInvoiceContract).checked) {
                modelUnderEdit?.userSettings?.defaultInvoiceContractId = modelUnderEdit?.contract?.id
            } else if (isDefaultInvoiceContract) {
                // We were the default, set to null
                modelUnderEdit?.userSettings?.defaultInvoiceContractId = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
