package com.valvalio.android.brarelia.domain.experiments

/**
 * fromVariantName maps this test to a PayPalBannerTextVariant.
 */
object PayPalBannerText : BrareliaTest(name = "paypal_banner_text")
