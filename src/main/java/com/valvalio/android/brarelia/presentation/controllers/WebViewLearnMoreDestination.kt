/*
 * A data-free singleton Destination, so every navigation to it is identical.
 */
package com.valvalio.android.brarelia.presentation.controllers

object WebViewLearnMoreDestination : Destination()
