/*
 * Destination that carries an ELITE_LINK subscription-event source for analytics.
 */
package com.valvalio.android.brarelia.presentation.controllers

import com.valvalio.android.brarelia.infrastructure.analytics.Event

class BrareliaProEliteDestination(val querySource: Event.SaasSubscriptionEvent.Source.ELITE_LINK) : Destination()
