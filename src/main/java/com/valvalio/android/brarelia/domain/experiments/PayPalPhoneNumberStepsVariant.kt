/*
 * Variant tied to PayPalPhoneNumberSteps by default; value doubles as name.
 */
package com.valvalio.android.brarelia.domain.experiments

class PayPalPhoneNumberStepsVariant(
    test: BrareliaTest = PayPalPhoneNumberSteps,
    val value: String
) : BrareliaVariant(test, value)
