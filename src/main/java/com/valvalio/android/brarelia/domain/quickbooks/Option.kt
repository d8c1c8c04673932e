/*
 * One selectable choice pairing a boolean value with its display label.
 */
package com.valvalio.android.brarelia.domain.quickbooks

data class Option(
        val value: Boolean,
        val label: String
)
