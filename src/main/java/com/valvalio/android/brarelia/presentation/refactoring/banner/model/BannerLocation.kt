/*
 * Lists the places where a banner can appear, and relates two of them to tabs of the main screen.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.model

import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab

enum class BannerLocation {
    CLIENTS,
    ACTIVITY_FEED,
    ITEMS,
    SETTINGS_PAYMENTS,
    USAGE_LIMIT_ESTIMATE_PREVIEW,
    USAGE_LIMIT_INVOICE_PREVIEW,
    USAGE_LIMIT_ESTIMATE_LIST,
    USAGE_LIMIT_INVOICE_LIST,
    SETTINGS,
    SETTINGS2,
    BRARELIA_REWARDS_INVOICE_LIST;

    /**
     * Returns true only for CLIENTS and ACTIVITY_FEED.
     */
    fun viewPagerEvent() = (this == CLIENTS || this == ACTIVITY_FEED)

    /**
     * For example, ACTIVITY_FEED with Payments gives true, and CLIENTS with Payments gives false.
     * Any other tab gives false.
     */
    fun sameViewPagerEvent(currentTab: MainActivityTab) = when (currentTab) {
        MainActivityTab.Clients -> this == CLIENTS
        MainActivityTab.Payments -> this == ACTIVITY_FEED
        else -> false
    }
}
