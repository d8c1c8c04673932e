/*
 * Shows the user's contracts from the settings service and opens a fullscreen edit screen to
 * change one or add a new one. Dagger injection in onCreate must finish before onViewCreated,
 * which builds the adapter, wires the click handlers and subscribes to the contract settings
 * stream. Each emission stores the default estimate and invoice contract ids and replaces the
 * adapter's contracts; the adapter gets this fragment as its SelectedContractReporter, so it reads
 * those ids back. When the edit or add screen returns result code 1, the host activity finishes
 * with result code 1 and passes on any extras.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.SelectedContractReporter
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.ContractsAdapter
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.bindToContentContainer
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyString
import com.uber.autodispose.AutoDispose

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.subscribeBy

class DocumentContractsListFragment: Fragment(), SelectedContractReporter, AdapterView.OnItemClickListener {
    companion object {
        /**
         * The arguments are set before the fragment is attached, so they are available from
         * onCreate onward.
         */
        fun newInstance(args: Bundle): DocumentContractsListFragment {
            val fragment = DocumentContractsListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject lateinit var settingsService: SettingsService
    @Inject lateinit var mainScheduler: Scheduler
    @Inject lateinit var errorService: IErrorService

    private val title: String by lazyString(2131820874)

    private var contractsAdapter: ContractsAdapter? = null
    /**
     * Keeps the NO_CURRENTLY_SELECTED_CONTRACT marker until the first settings emission, which
     * then overwrites this id on every emission.
     */
    private var currentlySelectedEstimateId: Long? = SelectedContractReporter.NO_CURRENTLY_SELECTED_CONTRACT
    private var currentlySelectedInvoiceId: Long? = SelectedContractReporter.NO_CURRENTLY_SELECTED_CONTRACT

    override val selectedEstimate: Long?
        get() = currentlySelectedEstimateId
    override val selectedInvoice: Long?
        get() = currentlySelectedInvoiceId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DaggerDocumentContractListFragmentComponent
                .builder()
                .brareliaApplicationComponent(appComponent())
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131492964, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no activity, setup stops here, so the adapter stays null and no
        // subscription is made.
        val activity: Activity = activity ?: return

        activity.title = title

        contractsAdapter = ContractsAdapter(activity, 2131492963, this)
        val listView = requireView().findViewById<ListView>(R.id.contractsList)
        listView.adapter = contractsAdapter
        requireView().findViewById<ListView>(R.id.contractsList).onItemClickListener = this
        requireView().findViewById<FloatingActionButton>(R.id.newContractButton).setOnClickListener {
            // Request code 10543 is the one that onActivityResult matches as addOk.
            BrareliaFullscreenActivity.start(this, FragmentTarget.DOCUMENT_CONTRACT_EDIT_FRAGMENT, DocumentContractEditFragment.getBundleForNewContract(), 10543)
        }
        requireView().findViewById<ListView>(R.id.contractsList).dividerHeight = 0

        // Runs after the adapter is assigned, because onNext pushes contracts through
        // contractsAdapter and a null adapter would drop them.
        updateContractsList()
        initFullStoryViews()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The cast assumes every adapter item is a Contract, which holds while ContractsAdapter is
        // filled only from setContracts.
        val contract = parent.adapter.getItem(position) as Contract
        // Request code 2 is the one that onActivityResult matches as finishOk.
        BrareliaFullscreenActivity.start(this, FragmentTarget.DOCUMENT_CONTRACT_EDIT_FRAGMENT, DocumentContractEditFragment.getBundleForContract(contract), 2)
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ContentContainer>(R.id.contractListContentContainer), "fs-unmask")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = ActivityResult(requestCode, resultCode)
        val finishOk = ActivityResult(2, 1)
        val addOk = ActivityResult(10543, 1)

        // Matches the pair by equality, so requestCode 10543 with resultCode 1 matches addOk,
        // while any other pair, such as a cancelled edit, does nothing.
        when (result) {
            // The work is posted to the list view, so it runs in a later pass of the UI message
            // queue, not inside this callback.
            finishOk, addOk -> requireView().findViewById<ListView>(R.id.contractsList).post {
                activity?.run {
                    // The Elvis branch runs only when data or its extras are null, because
                    // setResult returns Unit and so the run block never yields null.
                    data?.extras?.run {
                        val intent = Intent()
                        intent.putExtras(this)
                        setResult(1, intent)
                    } ?: setResult(1)
                    finish()
                }
            }
        }
    }

    private fun updateContractsList() {
        settingsService
                .allContractSettings
                .observeOn(mainScheduler)
                .bindToContentContainer(requireView().findViewById(R.id.contractListContentContainer)) {
                    // Passes only whether the emitted settings hold at least one contract.
                    !it.contracts.isEmpty()
                }
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onNext = {
                            currentlySelectedEstimateId = it.userSettings.defaultEstimateContractId
                            currentlySelectedInvoiceId = it.userSettings.defaultInvoiceContractId
                            contractsAdapter?.setContracts(it.contracts)
                        },
                        onError = { errorService.handleApplicationException(activity, it) }
                )
    }
}
