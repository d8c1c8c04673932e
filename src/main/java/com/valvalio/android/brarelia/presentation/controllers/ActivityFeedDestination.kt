/*
 * Data-free singleton Destination; all references share one serializable instance.
 */
package com.valvalio.android.brarelia.presentation.controllers

object ActivityFeedDestination : Destination()
