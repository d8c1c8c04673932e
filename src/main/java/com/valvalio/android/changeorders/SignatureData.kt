/*
 * Holds show flags for the client and user signatures, built from either a ChangeOrder or a
 * Document.
 */
package com.valvalio.android.changeorders

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.document.detail.Document

data class SignatureData(
    val clientSignature: Signature,
    val userSignature: Signature
) : DocumentEditData {
    companion object {
        fun from(changeOrderModel: ChangeOrder): SignatureData {
            // The client side maps to the homeowner and the user side to the contractor.
            val clientSignature = Signature(changeOrderModel.homeowner.showSignature)
            val userSignature = Signature(changeOrderModel.contractor.showSignature)
            return SignatureData(clientSignature, userSignature)
        }

        fun from(document: Document): SignatureData {
            // Same client and user mapping as the ChangeOrder overload, read from the document's
            // own flags.
            val clientSignature = Signature(document.showHomeOwnerSignature)
            val userSignature = Signature(document.showContractorSignature)
            return SignatureData(clientSignature, userSignature)
        }
    }
}
