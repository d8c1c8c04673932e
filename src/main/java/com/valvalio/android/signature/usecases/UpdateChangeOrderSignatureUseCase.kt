/*
 * Saves signature changes for a document or one of its change orders as a single Completable. When
 * either show-signature flag differs from its old value, it first reads the current record, copies
 * it with the new flags and writes it back. Otherwise that step completes at once. The signature
 * URLs are then written in a second step, which starts only after the flag step completes. For
 * change orders, analytics events for added signatures are sent when execute is called, not when
 * the result is subscribed.
 */
package com.valvalio.android.signature.usecases

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.DocumentSignatures
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import io.reactivex.Completable
import java.net.URL
import javax.inject.Inject

open class UpdateChangeOrderSignatureUseCase @Inject constructor(
    private val documentDetailRepository: DocumentDetailRepository,
    private val changeOrderRepository: ChangeOrderRepository,
    private val analyticsTrackingService: AnalyticsTrackingService
) {
    /**
     * Old and new flags are compared only to decide whether the read-and-update round trip is
     * needed. For example, old true/false and new true/false gives Completable.complete().
     */
    open fun execute(documentType: DocumentType, docId : Long, changeOrderId : Long?,oldContractorSetting:Boolean, oldHomeOwnerSetting:Boolean, newContractorSetting: Boolean, newHomeOwnerSetting: Boolean, newContractorUrl: URL?, newHomeOwnerUrl: URL?): Completable{

        if(changeOrderId != null){
            val showSignatureCompletable = if (oldContractorSetting != newContractorSetting || oldHomeOwnerSetting != newHomeOwnerSetting) {
                changeOrderRepository.get(documentType, docId, changeOrderId).flatMap { oldChangeOrder ->
                    val contractor = oldChangeOrder.contractor.copy(showSignature = newContractorSetting)
                    val homeower = oldChangeOrder.homeowner.copy(showSignature = newHomeOwnerSetting)
                    // The update Single is returned from the lambda. ignoreElement then drops its
                    // value, so only completion or an error reaches the caller.
                    return@flatMap changeOrderRepository.update(documentType, docId,changeOrderId,oldChangeOrder.copy(contractor = contractor,homeowner = homeower))
                }.ignoreElement()
            } else Completable.complete()

            // These events fire synchronously at call time, even if the returned Completable is
            // never subscribed or later fails.
            if(newContractorUrl != null)
                analyticsTrackingService.sendEvent(Event.ChangeOrderBIEvent.ChangeOrderSignAdded(docId,documentType.toEventPropertyName(),Event.ChangeOrderBIEvent.ChangeOrderSignAdded.Type.CONTRACTOR))
            if(newHomeOwnerUrl != null)
                analyticsTrackingService.sendEvent(Event.ChangeOrderBIEvent.ChangeOrderSignAdded(docId,documentType.toEventPropertyName(),Event.ChangeOrderBIEvent.ChangeOrderSignAdded.Type.HOME_OWNER))


            // andThen subscribes to updateSignatures only after the flag step completes, so an
            // error in the flag step means the URLs are never written.
            return showSignatureCompletable.andThen(changeOrderRepository.updateSignatures(documentType,docId,changeOrderId,newContractorUrl,newHomeOwnerUrl))
        }else{

            val showSignatureCompletable = if (oldContractorSetting != newContractorSetting || oldHomeOwnerSetting != newHomeOwnerSetting) {
                documentDetailRepository.get(documentType, docId).flatMap { oldDocument ->
                    val documentCopy = oldDocument.copy(showHomeOwnerSignature = newHomeOwnerSetting, showContractorSignature = newContractorSetting)
                    return@flatMap documentDetailRepository.update(documentCopy)
                }.ignoreElement()
            }else Completable.complete()

            // When both URLs are null, the stored signatures are removed. If either URL is
            // non-null, both go to addSignatures, and the null one is passed as null.
            // DocumentSignatures takes the home owner URL first.
            return showSignatureCompletable.andThen((
                if(newContractorUrl == null && newHomeOwnerUrl == null) documentDetailRepository.removeSignatures(documentType, docId)
                else documentDetailRepository.addSignatures(documentType,docId, DocumentSignatures(newHomeOwnerUrl, newContractorUrl))
                ).ignoreElement())
        }


    }
}
