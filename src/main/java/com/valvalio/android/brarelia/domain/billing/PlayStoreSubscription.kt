/*
 * Ties a Play Store purchase token and package name to a plan provider id.
 */
package com.valvalio.android.brarelia.domain.billing

data class PlayStoreSubscription(
        val planProviderId: Long,
        val purchaseToken: String,
        val packageName: String
)
