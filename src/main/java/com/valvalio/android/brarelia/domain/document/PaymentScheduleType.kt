/*
 * The kinds of schedule entry. PaymentScheduleItem defaults to PROGRESS_PAYMENT.
 */
package com.valvalio.android.brarelia.domain.document

enum class PaymentScheduleType {
    DEPOSIT,
    PROGRESS_PAYMENT,
    CHANGE_ORDER
}
