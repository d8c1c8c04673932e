/*
 * Singleton BrareliaTest with testName paypal_intro_text, mapped in fromVariantName.
 */
package com.valvalio.android.brarelia.domain.experiments

object PayPalIntroText : BrareliaTest(testName = "paypal_intro_text")
