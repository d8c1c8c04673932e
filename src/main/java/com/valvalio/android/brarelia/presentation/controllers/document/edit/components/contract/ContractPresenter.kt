/*
 * Keeps the contract section of the document edit screen in step with the document and with
 * results from the contract screens. Loading a document shows its ContractData together with the
 * base presenter's pro-badge flag. A result from either the selection screen or the edit screen
 * can either set a new contract name and body or clear both. Each such change is emitted as
 * DataChanged through the view's UI event source and then shown.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract

import android.content.Intent
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractBody
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractName
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI
import javax.inject.Inject

class ContractPresenter @Inject constructor(
    containerView: BaseContainerView,
) : BasePresenter<ContractData>(containerView) {

    override fun onScreenState(screenState: SS) {
        super.onScreenState(screenState)
        when (screenState) {
            is SS.OnDataAvailable -> view.show(ContractData.from(screenState.document), showProBadge)
            is SS.OnActivityResult -> {
                val (requestCode, resultCode, intent) = screenState
                // The four checks are independent. Because the two request codes differ and the
                // two result codes differ, at most one fires: request 501 with result 2 clears the
                // contract, while request 7 with result 3 does nothing.
                if (requestCode == CONTRACT_SELECTION_REQUEST_CODE
                    && resultCode == RESULT_SUCCESS)
                    editContract(intent)
                if (requestCode == EDIT_CONTRACT_REQUEST_CODE
                    && resultCode == RESULT_SUCCESS)
                    editContract(intent)
                if (requestCode == CONTRACT_SELECTION_REQUEST_CODE
                    && resultCode == REMOVE_CONTRACT_RESULT)
                    removeContract()
                if (requestCode == EDIT_CONTRACT_REQUEST_CODE
                    && resultCode == REMOVE_CONTRACT_RESULT)
                    removeContract()
            }
            else -> {}
        }
    }

    /**
     * Both extras must be present. An intent that is null or lacks either string changes nothing,
     * while empty strings are accepted as they are.
     */
    private fun editContract(intent: Intent?) {
        val contractName = intent?.getStringExtra("DocumentContractEditFragment.CONTRACT_NAME")
        val contractBody = intent?.getStringExtra("DocumentContractEditFragment.CONTRACT_BODY")
        if (contractName != null && contractBody != null) {
            val contractData = ContractData(
                ContractName(contractName),
                ContractBody(contractBody)
            )
            // The change is emitted before the view is refreshed.
            view.uiEventSource.accept(UI.DataChanged(contractData))
            view.show(contractData, showProBadge)
        }
    }

    /**
     * Clears the contract by using empty strings for name and body; ContractView shows an empty
     * name as the add-contract label.
     */
    private fun removeContract() {
        val contractData = ContractData(
            ContractName(""),
            ContractBody("")
        )
        view.uiEventSource.accept(UI.DataChanged(contractData))
        view.show(contractData, showProBadge)
    }

    companion object {
        private const val CONTRACT_SELECTION_REQUEST_CODE = 7
        private const val EDIT_CONTRACT_REQUEST_CODE = 501
        private const val RESULT_SUCCESS = 1
        private const val REMOVE_CONTRACT_RESULT = 2
    }
}
