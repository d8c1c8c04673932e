/*
 * Display description of a setting: label, type, requiredBy list and Option choices.
 */
package com.valvalio.android.brarelia.domain.quickbooks

data class Meta(
        val label: String,
        val type: String,
        val requiredBy: List<String>,
        val options: List<Option>
)
