/*
 * Singleton BrareliaTest with testName paypal_banner_text, mapped in fromVariantName.
 */
package com.valvalio.android.brarelia.domain.experiments

object PayPalBannerText : BrareliaTest(testName = "paypal_banner_text")
