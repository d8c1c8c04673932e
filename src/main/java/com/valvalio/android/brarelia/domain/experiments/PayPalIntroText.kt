package com.valvalio.android.brarelia.domain.experiments

/**
 * fromVariantName maps this test to a PayPalIntroTextVariant.
 */
object PayPalIntroText : BrareliaTest(name = "paypal_intro_text")
