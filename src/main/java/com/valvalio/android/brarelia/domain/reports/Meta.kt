/*
 * Carries the time the report was generated, kept as raw text.
 */
package com.valvalio.android.brarelia.domain.reports

data class Meta(val generatedAt: String)
