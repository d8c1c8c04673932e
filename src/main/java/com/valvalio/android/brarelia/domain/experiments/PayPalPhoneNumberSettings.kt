/*
 * Singleton BrareliaTest with testName paypal_phone_number_settings, mapped in fromVariantName.
 */
package com.valvalio.android.brarelia.domain.experiments

object PayPalPhoneNumberSettings : BrareliaTest(testName = "paypal_phone_number_settings")
