/*
 * Carries the fields of a create request; markupAmountCents defaults to null and markupPercent to
 * zero, and CreateChangeOrderEnvelope.from never sets the amount.
 */
package com.valvalio.android.brarelia.domain.changeorder

import java.math.BigDecimal

data class CreateChangeOrderRequest(
    internal val homeowner: Homeowner,
    internal val contractor: Contractor,
    internal val changeOrderDate: String,
    internal val lineItems: List<ChangeOrderLineItem>,
    internal var markupAmountCents: Int? = null,
    internal var markupPercent: BigDecimal = BigDecimal.ZERO
)
