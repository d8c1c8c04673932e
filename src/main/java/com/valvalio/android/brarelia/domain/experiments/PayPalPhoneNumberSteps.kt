/*
 * Singleton BrareliaTest with testName paypal_phone_number_steps, mapped in fromVariantName.
 */
package com.valvalio.android.brarelia.domain.experiments

object PayPalPhoneNumberSteps : BrareliaTest(testName = "paypal_phone_number_steps")
