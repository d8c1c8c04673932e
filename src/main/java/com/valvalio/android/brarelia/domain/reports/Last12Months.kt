/*
 * Carries the average closing rate taken over the last twelve months.
 */
package com.valvalio.android.brarelia.domain.reports

data class Last12Months(val averageClosingRate: Int)
