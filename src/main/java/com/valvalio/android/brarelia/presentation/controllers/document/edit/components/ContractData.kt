package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.Document

/**
 * Built from a document with from(document), or directly from a returned contract.
 */
data class ContractData(
    val name: ContractName,
    val body: ContractBody
) : DocumentEditData {
    companion object {
        fun from(document: Document) = ContractData(
            ContractName(document.contractName),
            ContractBody(document.contractBody)
        )
    }
}
