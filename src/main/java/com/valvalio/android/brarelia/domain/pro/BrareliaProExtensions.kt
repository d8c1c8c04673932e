/*
 * Maps Pro features and subscription tiers onto the source and tier values of the analytics
 * subscription event.
 */
package com.valvalio.android.brarelia.domain.pro

import com.valvalio.android.brarelia.infrastructure.analytics.Event

object BrareliaProExtensions {
    /**
     * Returns null for features with no analytics source: QUICKBOOKS, SECTIONS, CHANGE_ORDERS,
     * REPORTING, COMPANY_ATTACHMENTS_AND_LINKS and NON_PRO_FEATURE, so callers must handle null.
     * The when has no else branch, so a new feature constant will not compile until it is mapped
     * here.
     */
    fun BrareliaProFeature.toEventSource(): Event.SaasSubscriptionEvent.Source? =
        when (this) {
            BrareliaProFeature.PHOTOS -> Event.SaasSubscriptionEvent.Source.PHOTOS
            BrareliaProFeature.LOGOS -> Event.SaasSubscriptionEvent.Source.LOGO
            BrareliaProFeature.CONTRACTS -> Event.SaasSubscriptionEvent.Source.CONTRACT
            BrareliaProFeature.QUICKBOOKS -> null
            BrareliaProFeature.WORK_ORDER -> Event.SaasSubscriptionEvent.Source.WORK_ORDER
            BrareliaProFeature.ATTACHMENTS -> Event.SaasSubscriptionEvent.Source.ATTACHMENTS
            BrareliaProFeature.LINE_ITEM_MARKUP -> Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP
            BrareliaProFeature.SECTIONS -> null
            BrareliaProFeature.CHANGE_ORDERS -> null
            BrareliaProFeature.REPORTING -> null
            BrareliaProFeature.COMPANY_ATTACHMENTS_AND_LINKS -> null
            BrareliaProFeature.NON_PRO_FEATURE -> null
        }

    /**
     * Every tier maps to an event tier, so this result is never null.
     */
    fun SaasSubscriptionTier.toEventTier(): Event.SaasSubscriptionEvent.Tier =
        when (this) {
            SaasSubscriptionTier.BRARELIA_PRO -> Event.SaasSubscriptionEvent.Tier.PRO
            SaasSubscriptionTier.BRARELIA_ELITE -> Event.SaasSubscriptionEvent.Tier.ELITE
        }
}
