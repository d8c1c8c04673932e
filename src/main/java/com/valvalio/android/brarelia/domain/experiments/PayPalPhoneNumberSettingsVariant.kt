/*
 * Variant tied to PayPalPhoneNumberSettings by default; value doubles as name.
 */
package com.valvalio.android.brarelia.domain.experiments

class PayPalPhoneNumberSettingsVariant(
    test: BrareliaTest = PayPalPhoneNumberSettings,
    val value: String
) : BrareliaVariant(test, value)
