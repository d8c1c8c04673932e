/*
 * Builds the create-request body from a ChangeOrder by copying only the signature flags, date,
 * line items and markup percent into a CreateChangeOrderRequest wrapped under data.
 */
package com.valvalio.android.brarelia.domain.changeorder

data class CreateChangeOrderEnvelope(internal val data: CreateChangeOrderRequest) {
    companion object {
        fun from(changeOrder: ChangeOrder): CreateChangeOrderEnvelope {
            val homeowner = Homeowner(changeOrder.homeowner.showSignature)
            val contractor = Contractor(changeOrder.contractor.showSignature)

            val data = CreateChangeOrderRequest(
                homeowner = homeowner,
                contractor = contractor,
                changeOrderDate = changeOrder.changeOrderDate.toString(),
                lineItems = changeOrder.lineItems,
                markupPercent = changeOrder.markupPercent
            )

            return CreateChangeOrderEnvelope(data)
        }

    }
}
