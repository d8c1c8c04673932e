/*
 * Lists the user's contracts, opens a create or edit screen for a result, and reloads the list
 * when certain result codes come back. Dependencies are injected in onCreate, before any view
 * exists. onViewCreated then wires the list adapter, the new-contract button and the error view's
 * retry button, and starts the first load. Each successful load stores the default estimate and
 * invoice contract ids from user settings and passes the contracts to the adapter. The fragment
 * exposes those ids through SelectedContractReporter and hands itself to the adapter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.SelectedContractReporter
import com.valvalio.android.brarelia.presentation.controllers.settings.ContractsAdapter
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditActivity
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.presentation.views.bindToContentContainer
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import unnamed.subscribeBy

class ContractsListFragment : Fragment(), SelectedContractReporter, AdapterView.OnItemClickListener {

    /**
     * Both hold the reporter's no-selection value until the first successful load replaces them
     * with the user's default contract ids.
     */
    private var currentlySelectedEstimateId: Long? = SelectedContractReporter.NO_CURRENTLY_SELECTED_CONTRACT
    private var currentlySelectedInvoiceId: Long? = SelectedContractReporter.NO_CURRENTLY_SELECTED_CONTRACT
    override val selectedEstimate: Long?
        get() = currentlySelectedEstimateId
    override val selectedInvoice: Long?
        get() = currentlySelectedInvoiceId

    companion object {
        /**
         * The codes work out to 10543 for create and 10544 for edit. onActivityResult pairs each
         * with a result code to decide whether to reload.
         */
        private const val REQUEST_CODE_CREATE = 10_542 + 1
        private const val REQUEST_CODE_EDIT = REQUEST_CODE_CREATE + 1
    }

    @Inject lateinit var errorService: IErrorService
    @Inject lateinit var settingsService: SettingsService
    private var contractsAdapter: ContractsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().inject(this)
    }

    override fun onItemClick(parent: AdapterView<*>, itemView: View?, position: Int, id: Long) {
        // The cast assumes every adapter item is a Contract. The tapped one goes to the edit
        // screen, and its result returns under REQUEST_CODE_EDIT.
        val contract = parent.adapter.getItem(position) as Contract
        startActivityForResult(
                ContractEditActivity.getIntentForActionEdit(context, contract),
                REQUEST_CODE_EDIT
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131492964, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is rebuilt each time the view is created. Passing this gives it the fragment
        // as its SelectedContractReporter.
        contractsAdapter = ContractsAdapter(requireActivity(), 2131492963, this)
        requireView().findViewById<ListView>(R.id.contractsList).run {
            adapter = contractsAdapter
            onItemClickListener = this@ContractsListFragment
            dividerHeight = 0
        }
        requireView().findViewById<FloatingActionButton>(R.id.newContractButton).setOnClickListener {
            startActivityForResult(
                    ContractEditActivity.getIntentForActionCreate(context),
                    REQUEST_CODE_CREATE
            )
        }
        requireView().findViewById<ErrorView>(R.id.contractListErrorView).retryButton.setOnClickListener {
            // Taps are ignored while a load is in progress, so repeated retries cannot start
            // overlapping loads.
            if (!requireView().findViewById<ContentContainer>(R.id.contractListContentContainer).isLoading) {
                updateContractsList()
            }
        }

        // The load runs here rather than in onCreate because it looks up the content container
        // through requireView.
        updateContractsList()

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<RelativeLayout>(R.id.contractEditView), "fs-unmask")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = ActivityResult(requestCode, resultCode)
        // Only these exact pairs trigger a reload: create returning 1, or edit returning 2 or 3.
        // For example, an edit returning 0 leaves the list unchanged.
        if (result == ActivityResult(REQUEST_CODE_CREATE, 1)
                || result == ActivityResult(REQUEST_CODE_EDIT, 2)
                || result == ActivityResult(REQUEST_CODE_EDIT, 3)) {
            updateContractsList()
        }
    }

    /**
     * The check given to the content container destructures the loaded settings and is true only
     * when the contracts list is non-empty. Errors go to errorService along with the hosting
     * activity. AutoDispose ends the subscription with the lifecycle scope, and every call here
     * ignores the returned Disposable.
     */
    private fun updateContractsList(): Disposable {
        return settingsService.allContractSettings
                .observeOn(AndroidSchedulers.mainThread())
                .bindToContentContainer(
                        requireView().findViewById<ContentContainer>(R.id.contractListContentContainer),
                        { (contracts) -> !contracts.isEmpty() }
                )
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = {
                            errorService.handleApplicationException(activity, it)
                        }
                ) { allSettings ->
                    currentlySelectedEstimateId = allSettings.userSettings.defaultEstimateContractId
                    currentlySelectedInvoiceId = allSettings.userSettings.defaultInvoiceContractId
                    // This runs after both ids are stored, so the fragment already reports the new
                    // defaults when the adapter receives the list.
                    contractsAdapter?.setContracts(allSettings.contracts)
                }
    }
}
