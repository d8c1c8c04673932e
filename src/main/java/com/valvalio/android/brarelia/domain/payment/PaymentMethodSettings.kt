package com.valvalio.android.brarelia.domain.payment

/**
 * Pairs a payment method with a mutable flag for whether it starts on by default.
 */
data class PaymentMethodSettings(val name: NamedPaymentMethod, var onByDefault: Boolean)
