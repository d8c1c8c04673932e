/*
 * Callback contract for a tap on the PayPal risk banner.
 */
package com.valvalio.android.payments.views

interface PayPalRiskListener {
    fun onBannerClick()
}
