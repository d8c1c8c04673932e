/*
 * Events sent over RxBus: data classes carry a payload, such as the previous and current tab or
 * the dismissed banner, while objects are bare signals.
 */
package com.valvalio.android.brarelia.lib

import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab

sealed class BusEvent {
    /**
     * previous may be null; current never is.
     */
    data class TabVisibleEvent(
        val previous: MainActivityTab?,
        val current: MainActivityTab
    ) : BusEvent()

    data class BannerDismissedEvent(
        val banner: Banner
    ) : BusEvent()

    object ReloadBannerEvent : BusEvent()
    object ReloadBrareliaRewardsBannerEvent : BusEvent()
    object UsageLimitRemovedEvent : BusEvent()
    object BrareliaRewardsBannerRemovedEvent : BusEvent()
    object EstimateToInvoiceCreated : BusEvent()
}
