/*
 * Holds remote account data: its id, name, email and attached card details.
 */
package com.valvalio.android.brarelia.domain.billing

data class RemoteAccount(
        val id: Long,
        val name: String,
        val email: String,
        val cardDetails: RemoteCardDetails
)
