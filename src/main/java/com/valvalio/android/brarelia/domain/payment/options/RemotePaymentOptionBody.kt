/*
 * Pairs a provider id with an account payment-method id, for use in request bodies.
 */
package com.valvalio.android.brarelia.domain.payment.options

data class RemotePaymentOptionBody(
        val paymentsProviderId: Long,
        val paymentsProviderAccountPaymentMethodId: Long
)
