/*
 * The top-level wrapper of the reports JSON body, holding its data section.
 */
package com.valvalio.android.brarelia.domain.reports

data class ReportsOverviewResponse(
    val data: Data
)
