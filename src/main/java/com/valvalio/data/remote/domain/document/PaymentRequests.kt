/*
 * Concrete ArrayList subclass of PaymentRequest that adds no members of its own.
 */
package com.valvalio.data.remote.domain.document

class PaymentRequests : ArrayList<PaymentRequest>()
