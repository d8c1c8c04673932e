/*
 * Contract for identifying users and sending analytics events and screen views.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

interface AnalyticsTrackingService {
    fun identify(id: Long?, email: String?)

    fun reset()

    fun sendEvent(event: Event)

    fun sendScreen(screen: Screen)
}
