/*
 * Holds a Play Store product's offer: its id, label, currency code and price in micros.
 */
package com.valvalio.android.brarelia.domain.billing

data class PlayStoreOfferDetails(
        val productId: String,
        val priceLabel: String,
        val currencyCode: String,
        val priceAmountMicros: Long
)
