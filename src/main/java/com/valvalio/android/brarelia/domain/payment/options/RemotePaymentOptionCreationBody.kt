/*
 * Wraps the id pair so that the creation request nests it under paymentOption.
 */
package com.valvalio.android.brarelia.domain.payment.options

data class RemotePaymentOptionCreationBody(
        val paymentOption: RemotePaymentOptionBody
)
