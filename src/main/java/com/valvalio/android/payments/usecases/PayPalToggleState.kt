/*
 * Models the PayPal toggle as Enabled, Disabled or Blocked; each subclass passes its private spf
 * flag up to the shared showPaymentFee property.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.settings.BrareliaLocale

sealed class PayPalToggleState(val showPaymentFee: Boolean) {
  data class Enabled(
    val checked: Boolean,
    val providerId: Long,
    val methodId: Long,
    val paymentFeeChecked: Boolean,
    private val spf: Boolean,
    val rateLocale: BrareliaLocale
  ) : PayPalToggleState(spf)

  data class Disabled(val checked: Boolean, val currencyMismatch: Boolean, private val spf: Boolean) : PayPalToggleState(spf)
  /**
   * onboarded is false when no PayPal account exists and true when one exists but is inactive.
   */
  data class Blocked(val onboarded: Boolean, private val spf: Boolean) : PayPalToggleState(spf)
}
