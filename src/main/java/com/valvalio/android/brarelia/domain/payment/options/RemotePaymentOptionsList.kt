/*
 * Carries the list of payment options inside a document's response object.
 */
package com.valvalio.android.brarelia.domain.payment.options

data class RemotePaymentOptionsList(val paymentOptions: List<PaymentOption>)
