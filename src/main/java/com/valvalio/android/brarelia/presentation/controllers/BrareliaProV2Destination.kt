/*
 * Destination carrying a subscription Event source. The nested Source enum is a separate type from
 * the source property's type.
 */
package com.valvalio.android.brarelia.presentation.controllers

import com.valvalio.android.brarelia.infrastructure.analytics.Event

class BrareliaProV2Destination(val source: Event.SaasSubscriptionEvent.Source) : Destination() {
    enum class Source {
        LIST_BANNER,
        LIST_BANNER_QB_UPGRADE,
        PREVIEW_BANNER,
        SETTINGS_BANNER,
        LINK,
    }
}
