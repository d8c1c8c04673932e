/*
 * Unwraps a list response by passing each change order through
 * ChangeOrderDataEnvelope.getNullSafeValue, recomputed on every read.
 */
package com.valvalio.android.brarelia.domain.changeorder

data class ChangeOrderListDataEnvelope(private val data: List<ChangeOrder>) {
    val nullSafeValue: List<ChangeOrder>
        get() = data.map { d -> ChangeOrderDataEnvelope.getNullSafeValue(d) }
}
