/*
 * Holds a PayPal redirect response whose nested payload carries the href.
 */
package com.valvalio.android.brarelia.domain.payment

class PayPalRedirectUrlResponse(val data: Payload) {
  class Payload(val href: String)
}
