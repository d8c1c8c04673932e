/*
 * Holds a screen name with its properties, which default to a new empty Properties.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

import com.segment.analytics.Properties

data class SegmentScreen(
    val eventName: String,
    val properties: Properties = Properties()
)
