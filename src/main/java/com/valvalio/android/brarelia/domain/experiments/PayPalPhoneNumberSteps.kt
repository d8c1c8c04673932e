package com.valvalio.android.brarelia.domain.experiments

/**
 * fromVariantName maps this test to a PayPalPhoneNumberStepsVariant.
 */
object PayPalPhoneNumberSteps : BrareliaTest(name = "paypal_phone_number_steps")
