/*
 * Closed set of two data-free client destinations, New and List.
 */
package com.valvalio.android.brarelia.presentation.controllers

sealed class ClientDestination : Destination() {
    object New : ClientDestination()
    object List : ClientDestination()
}
