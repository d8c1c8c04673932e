/*
 * Feature flags: LeanplumFeature objects are backed by Leanplum variables with a default, and
 * Financing is backed by the user's features. Each LeanplumFeature object adds itself to a shared
 * list when it is first initialized.
 */
package com.valvalio.android.brarelia.domain.experiments

sealed class BrareliaFeature {
    /**
     * varName is the Leanplum variable key, and default is used when Leanplum has no value.
     */
    sealed class LeanplumFeature(val varName: String, val default: Boolean = false): BrareliaFeature() {
        object ForcedUpdateEnabled: LeanplumFeature("forced_update_enabled", false)

        object RatingsPromptEnabled: LeanplumFeature("rating_prompt_enabled", false)

        object StopWepayProcessingAndroid: LeanplumFeature("stop_wepay_processing_android", false)

        object LineItemPhotosEnabled: LeanplumFeature("line_item_photos_enabled", false)

        object NegativeChangeOrders: LeanplumFeature("negative_change_orders", false)

        object ShowProcessingFeeToggle: LeanplumFeature("show_processing_fee_toggle", true)

        object AmountMarkupDisabled: LeanplumFeature("deprecate_amount_markup", false)

        object PaymentsBannerVsDashboard: LeanplumFeature("payments_banner_vs_dashboard", false)

        object ViewSwitchEnabled: LeanplumFeature("view_switch_enabled", true)

        object LineItemMarkupEnabled: LeanplumFeature("line_item_markup_enabled", true)

        object BrareliaRewardsVisible: LeanplumFeature("brarelia_rewards_visible", false)

        object PayPalIntroV2 : LeanplumFeature("show_paypal_intro_v2", false)

        companion object {
            /**
             * A Kotlin object is initialized on first access, so the list holds only features that
             * have already been referenced.
             */
            private val leanplumFeatures = ArrayList<LeanplumFeature>()

            /**
             * Returns the list itself rather than a copy, so later registrations show up in it.
             */
            val allLeanPlumFeatures: List<LeanplumFeature>
                get() = leanplumFeatures
        }

        init {
            // Each object is constructed once, so no feature is added twice.
            leanplumFeatures.add(this)
        }
    }

    /**
     * Read from UserFeature.financingEnabled, not from Leanplum.
     */
    object Financing: BrareliaFeature()
}
