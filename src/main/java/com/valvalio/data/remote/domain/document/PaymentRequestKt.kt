package com.valvalio.data.remote.domain.document

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.PaymentScheduleItem
import com.valvalio.android.brarelia.domain.document.PaymentScheduleType

fun List<PaymentRequest>.toDomain(): PaymentSchedule {
    // Sorting by index makes input order irrelevant, so indices 2,0,1 come out as 0,1,2. Any
    // request type other than deposit or change_order becomes PROGRESS_PAYMENT. If both amount and
    // percent are null, percent!! throws.
    val items = sortedBy { it.index }.map {
        PaymentScheduleItem(
            name = it.label,
            amount = it.amount ?: it.percent!!,
            amountType = if (it.amount != null) AmountType.Fixed else AmountType.Percentage,
            type = when (it.requestType) {
                "deposit" -> PaymentScheduleType.DEPOSIT
                "change_order" -> PaymentScheduleType.CHANGE_ORDER
                else -> PaymentScheduleType.PROGRESS_PAYMENT
            },
            id = it.id,
            paymentRequestableId = it.paymentRequestableId,
            paymentRequestableType = it.paymentRequestableType
        )
    }
    return PaymentSchedule(items)
}

fun PaymentSchedule.toRemote(): List<PaymentRequest> {
    // Indices are renumbered 0..n-1 from position in mutableItems, so earlier index values are not
    // kept.
    return mutableItems.mapIndexed { index, item ->
        PaymentRequest(
            index = index,
            amount = if (item.amountType == AmountType.Fixed) item.amount else null,
            percent = if (item.amountType == AmountType.Percentage) item.amount else null,
            label = item.name,
            requestType = when (item.type) {
                PaymentScheduleType.DEPOSIT -> "deposit"
                PaymentScheduleType.PROGRESS_PAYMENT -> "progress_payment"
                PaymentScheduleType.CHANGE_ORDER -> "change_order"
            }
        ).apply {
            id = item.id
            paymentRequestableId = item.paymentRequestableId
            paymentRequestableType = item.paymentRequestableType
            markForDeletion = item.deleted
        }

    }
}
