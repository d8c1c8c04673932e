/*
 * Helpers for the Pro/Elite upgrade flow that work on analytics sources. They mark feature entry
 * points, map navigation sources to event sources, pick which tier to pitch, compute the annual
 * discount percentage and decide on the upgrade-later button. Sources are matched with is checks
 * because some, such as PRO_LINK, are classes that are built with a constructor call.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.SubscriptionPlanViewModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier.BRARELIA_ELITE
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier.BRARELIA_PRO
import com.valvalio.android.brarelia.infrastructure.analytics.Event.SaasSubscriptionEvent.Source
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProV2Destination
import kotlin.math.floor

/**
 * REPORTS, link, banner, settings and account sources are not listed here, so they yield false
 * even though some of them map to a tier below.
 */
fun isFeatureSource(querySource: Source) = querySource is Source.WORK_ORDER || querySource is Source.PHOTOS ||
                querySource is Source.LINE_ITEM_PHOTOS || querySource is Source.ATTACHMENTS ||
                querySource is Source.QUICKBOOKS_TAB || querySource is Source.CONTRACT || querySource is Source.LOGO ||
                querySource is Source.CHANGE_ORDER ||
                querySource is Source.WEB_PRESENCE || querySource is Source.LICENSE ||
                querySource is Source.INSURANCE || querySource is Source.SECTIONS || querySource is Source.SECTIONS_DOCUMENT_EDIT

/**
 * The when must cover every destination source, so adding one needs a branch here. LINK creates a
 * fresh PRO_LINK instance on each call.
 */
fun BrareliaProV2Destination.Source.toEventSource(): Source = when (this) {
    BrareliaProV2Destination.Source.LIST_BANNER -> Source.LIST_BANNER
    BrareliaProV2Destination.Source.LIST_BANNER_QB_UPGRADE -> Source.LIST_BANNER_QB_UPGRADE
    BrareliaProV2Destination.Source.PREVIEW_BANNER -> Source.PREVIEW_BANNER
    BrareliaProV2Destination.Source.LINK -> Source.PRO_LINK()
    BrareliaProV2Destination.Source.SETTINGS_BANNER -> Source.SETTINGS_BANNER
}

/**
 * Branches are tried in order and the first match wins. Any source not listed, such as LIST_BANNER
 * or USAGE_LIMIT, falls through to PRO.
 */
fun getTierFromEntryPoint(source: Source, userSubscribed: Boolean) = when {
    source is Source.PHOTOS || source is Source.LINE_ITEM_PHOTOS || source is Source.LOGO ||
            source is Source.CONTRACT || source is Source.WORK_ORDER || source is Source.ATTACHMENTS ||
            source is Source.QUICKBOOKS_TAB || source is Source.PRO_LINK -> BRARELIA_PRO
    source is Source.CHANGE_ORDER || source is Source.WEB_PRESENCE || source is Source.LICENSE ||
            source is Source.INSURANCE || source is Source.ELITE_LINK || source is Source.SECTIONS ||
            source is Source.REPORTS || source is Source.SECTIONS_DOCUMENT_EDIT || source is Source.SETTINGS_BANNER -> BRARELIA_ELITE
    // On account and settings entry points, users who already subscribe are pitched Elite and
    // others Pro.
    source is Source.MY_ACCOUNT || source is Source.SETTINGS -> {
        if (userSubscribed) BRARELIA_ELITE else BRARELIA_PRO
    }
    else -> BRARELIA_PRO
}

/**
 * Uses the first monthly and first annual plan and throws if either is missing. Example: a monthly
 * price of 10 gives 120 a year, and an annual price of 96 gives floor(9600/120) = 80, so the
 * discount is 20.
 */
fun calculateDiscount(subscriptionPlans: List<SubscriptionPlanViewModel>): Int {
    val monthPlan = subscriptionPlans.firstOrNull { it.frequency == Frequency.Monthly }
            ?: throw IllegalStateException("Invalid monthly plan? $subscriptionPlans")
    val monthlyAmount = (monthPlan.priceFromBE * 12).toDouble()
    val annualPlan = subscriptionPlans.firstOrNull { it.frequency == Frequency.Annual }
            ?: throw IllegalStateException("Invalid annual plan? $subscriptionPlans")
    val annualAmount = annualPlan.priceFromBE.toDouble()
    // Flooring the ratio rounds the discount up. An annual price of 100 gives floor(83.33) = 83,
    // so the result is 17.
    return 100 - floor(annualAmount * 100 / monthlyAmount).toInt()
}

/**
 * True only for sources outside the excluded list when the model reports a grace period for the
 * tier. A null model gives null, which the == true check turns into false.
 */
fun shouldShowUpgradeLaterCta(tier: SaasSubscriptionTier, brareliaProModel: BrareliaProModel?, source: Source) =
        source !is Source.SETTINGS && source !is Source.QUICKBOOKS_TAB &&
                source !is Source.PRO_LINK && source !is Source.LIST_BANNER && source !is Source.LIST_BANNER_QB_UPGRADE && source !is Source.PREVIEW_BANNER && source !is Source.ELITE_LINK &&
                source !is Source.USAGE_LIMIT && brareliaProModel?.withinGracePeriod(tier) == true
