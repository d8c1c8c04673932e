/*
 * Holds one payment schedule entry: a named amount with its AmountType and schedule kind, plus an
 * optional server id, an owner reference, a deleted flag and timestamps.
 */
package com.valvalio.android.brarelia.domain.document

import java.io.Serializable
import java.math.BigDecimal
import org.joda.time.DateTime

data class PaymentScheduleItem(
    var name: String,
    var amount: BigDecimal,
    var amountType: AmountType,
    val type: PaymentScheduleType = PaymentScheduleType.PROGRESS_PAYMENT,
    var id:Long? = null,
    var paymentRequestableId:Long? = null,
    var paymentRequestableType:String? = null,
    var deleted:Boolean =false,
    var createdAt: DateTime? = null,
    var updatedAt: DateTime? = null
) : Serializable
