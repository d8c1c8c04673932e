/*
 * Builds the variant object for an experiment test from a variant name, choosing the subclass by
 * which test singleton is passed; tests with no mapping yield EmptyVariant.
 */
package com.valvalio.android.brarelia.domain.experiments

sealed class BrareliaVariant(val test: BrareliaTest, val name: String) {

    companion object {
        fun fromVariantName(test: BrareliaTest, variantName: String)
                : BrareliaVariant {

            val variant = when (test) {
                PayPalBannerText -> PayPalBannerTextVariant(test, variantName)
                PayPalIntroText -> PayPalIntroTextVariant(test, variantName)
                PayPalPhoneNumberSteps -> PayPalPhoneNumberStepsVariant(test, variantName)
                PayPalPhoneNumberSettings -> PayPalPhoneNumberSettingsVariant(test, variantName)
                else -> EmptyVariant
            }

            // The result is either EmptyVariant or a variant whose test equals the one requested.
            return if (variant.test != test) EmptyVariant else variant
        }
    }
}
