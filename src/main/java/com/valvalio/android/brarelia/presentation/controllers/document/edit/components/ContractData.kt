package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.Document

/**
 * The constructor is private, so instances come only from from(document).
 */
data class ContractData private constructor(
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
