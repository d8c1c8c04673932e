/*
 * A flattened report overview for callers, built from the nested response sections.
 */
package com.valvalio.android.brarelia.domain.reports

data class ReportsOverviewModel(
    val averageClosingRate: Int,
    val yearToDateSumPaymentAmountInCents: Long,
    val currentMonthSumInvoiceTotalInCents: Long,
    val currentMonthSumPaymentAmountInCents: Long,
    val reportGeneratedAt: String
)
