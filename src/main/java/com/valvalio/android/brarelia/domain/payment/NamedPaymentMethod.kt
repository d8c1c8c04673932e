/*
 * Lists the payment methods, each with a lowercase value and a name for event properties; credit
 * card and e-check get short names.
 */
package com.valvalio.android.brarelia.domain.payment

import java.util.Locale

enum class NamedPaymentMethod {
    CREDIT_CARD,
    E_CHECK,
    EXPRESS_CHECKOUT,
    UNKNOWN;

    /**
     * Lowercases the constant name with the default locale; for example EXPRESS_CHECKOUT gives
     * "express_checkout".
     */
    val value = toString().toLowerCase(Locale.getDefault())

    fun toEventPropertyName(): String {
        // CREDIT_CARD to "cc" and E_CHECK to "echq"
        return when (this) {
            CREDIT_CARD -> "cc"
            E_CHECK -> "echq"
            else -> {
                value
            }
        }
    }
}
