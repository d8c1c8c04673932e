/*
 * Holds one billing feature as received remotely, with its purchasable plans and each plan's
 * provider-specific ids nested as inner data classes.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.time.DateTime

data class RemoteUserFeature(
    val id: Long,
    val name: String,
    val label: String,
    val subscribed: Boolean,
    val plans: List<RemoteFeaturePlan>,
    val enables: List<String>,
    val gracePeriodDays: Int,
    val graceDaysLeft: Int,
    private val effectiveDate: String
) {
    data class RemoteFeaturePlan(
        val id: Long,
        val name: String,
        val label: String,
        val priceCents: Long,
        val currencyCode: String,
        val frequency: String,
        val planProviders: List<RemoteFeaturePlanProvider>
    )

    data class RemoteFeaturePlanProvider(
        val id: Long,
        val providerName: String,
        val providerPlanId: String
    )

    /**
     * Parses the stored effective-date string on every call with Joda's ISO parser, so a malformed
     * string throws IllegalArgumentException here rather than at construction.
     */
    fun getEffectiveDate(): DateTime = DateTime.parse(effectiveDate)

    // Higher tiers rank above lower ones; unknown features rank lowest.
    internal val weight: Int
        get() = when (name) {
            // Matching is exact string equality on name, so a BrareliaProElite feature gets 3 and
            // outranks BrareliaPro at 2.
            NamedBillingFeature.BrareliaProElite.value -> 3
            NamedBillingFeature.BrareliaPro.value -> 2
            NamedBillingFeature.QuickbooksSync.value -> 1
            else -> 0
        }
}
