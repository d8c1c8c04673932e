/*
 * Loads the signature fields of a document into one SignatureDocument. When a change order id is
 * given, the fields come from that change order; otherwise they come from the document detail.
 */
package com.valvalio.android.signature.usecases

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import io.reactivex.Single
import javax.inject.Inject

open class GetSignatureDocumentUseCase @Inject constructor(
    private val documentDetailRepository: DocumentDetailRepository,
    private val changeOrderRepository: ChangeOrderRepository
) {
    open fun execute(documentType: DocumentType, documentId: Long, changeOrderId: Long?): Single<SignatureDocument>{
        // A non-null changeOrderId selects the change order's own per-party signature fields
        // instead of the parent document's.
        return if(changeOrderId != null){
            changeOrderRepository.get(documentType,documentId, changeOrderId).map {
                // This path always passes null for contractBody, so callers get contract text only
                // for plain documents.
                SignatureDocument(it.contractor.showSignature,it.homeowner.showSignature,it.contractor.signatureUrl, it.homeowner.signatureUrl, null)
            }
        }else{
            documentDetailRepository.get(documentType,documentId).map{
                SignatureDocument(it.showContractorSignature, it.showHomeOwnerSignature, it.contractorSignatureUrl,it.homeOwnerSignatureUrl, it.contractBody)
            }
        }
    }
}
