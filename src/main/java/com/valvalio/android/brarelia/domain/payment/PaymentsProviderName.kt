/*
 * Payment provider names, with UNKNOWN as a catch-all value.
 */
package com.valvalio.android.brarelia.domain.payment

enum class PaymentsProviderName {
    WEPAY, PAYPAL, UNKNOWN
}
