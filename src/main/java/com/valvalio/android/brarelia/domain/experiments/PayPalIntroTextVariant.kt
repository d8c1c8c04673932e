/*
 * Variant tied to PayPalIntroText by default; value doubles as name.
 */
package com.valvalio.android.brarelia.domain.experiments

class PayPalIntroTextVariant(
    test: BrareliaTest = PayPalIntroText,
    val value: String
) : BrareliaVariant(test, value)
