/*
 * Estimate destinations: List and New carry no data, while View carries the estimate's id.
 */
package com.valvalio.android.brarelia.presentation.controllers

sealed class EstimateDestination : Destination() {

    object List : EstimateDestination()
    object New : EstimateDestination()
    data class View(val estimateId: Long) : EstimateDestination()
}
