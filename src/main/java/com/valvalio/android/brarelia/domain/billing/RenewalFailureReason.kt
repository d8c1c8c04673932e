/*
 * Names the possible causes of a failed subscription renewal, including an Unknown case.
 */
package com.valvalio.android.brarelia.domain.billing

enum class RenewalFailureReason {
    Cancelled,
    PaymentFailure,
    Unknown
}
