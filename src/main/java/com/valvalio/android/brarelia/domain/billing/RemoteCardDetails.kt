/*
 * Holds a summary of the card on an account; any of its fields may be null.
 */
package com.valvalio.android.brarelia.domain.billing

data class RemoteCardDetails(
        val lastFour: String?,
        val expiry: String?,
        val brand: String?,
        val funding: String?
)
