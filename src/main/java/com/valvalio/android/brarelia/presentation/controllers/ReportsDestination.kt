/*
 * Report screens a deeplink may open; only the summary exists.
 */
package com.valvalio.android.brarelia.presentation.controllers

sealed class ReportsDestination : Destination() {
    object ReportsSummary : ReportsDestination()
}
