/*
 * Variant tied to PayPalBannerText by default; value doubles as name.
 */
package com.valvalio.android.brarelia.domain.experiments

class PayPalBannerTextVariant(
    test: BrareliaTest = PayPalBannerText,
    val value: String
) : BrareliaVariant(test, value)
