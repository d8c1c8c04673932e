/*
 * Lists the Pro features, marks which ones need the Elite tier, and converts billing's
 * enabled-feature values into them. Conversion drops values that have no matching feature, and
 * isDocumentFeature separates document features from the rest.
 */
package com.valvalio.android.brarelia.domain.pro

import com.valvalio.android.brarelia.domain.billing.EnabledFeature

/**
 * elite is true only for SECTIONS, CHANGE_ORDERS, REPORTING and COMPANY_ATTACHMENTS_AND_LINKS.
 */
enum class BrareliaProFeature(
    val elite: Boolean
) {
    PHOTOS(elite = false),
    LOGOS(elite = false),
    CONTRACTS(elite = false),
    QUICKBOOKS(elite = false),
    WORK_ORDER(elite = false),
    ATTACHMENTS(elite = false),
    LINE_ITEM_MARKUP(elite = false),
    SECTIONS(elite = true),
    CHANGE_ORDERS(elite = true),
    REPORTING(elite = true),
    COMPANY_ATTACHMENTS_AND_LINKS(elite = true),
    NON_PRO_FEATURE(elite = false);

    companion object {
        private val nonDocumentFeatures = listOf(
            LOGOS,
            WORK_ORDER,
            NON_PRO_FEATURE
        )

        /**
         * Drops unmapped entries, so the result can be shorter than the input: [DOCUMENT_PHOTOS,
         * UNKNOWN] gives [PHOTOS]. Duplicates are kept, so COMPANY_ATTACHMENTS plus COMPANY_LINKS
         * yields COMPANY_ATTACHMENTS_AND_LINKS twice.
         */
        fun from(enabledFeatures: List<EnabledFeature>): List<BrareliaProFeature> =
            enabledFeatures.mapNotNull { from(it) }

        fun from(enabledFeature: EnabledFeature): BrareliaProFeature? =
            when (enabledFeature) {
                EnabledFeature.DOCUMENT_PHOTOS -> PHOTOS
                EnabledFeature.DOCUMENT_LOGOS -> LOGOS
                EnabledFeature.DOCUMENT_CONTRACTS -> CONTRACTS
                EnabledFeature.QUICKBOOKS_SYNC -> QUICKBOOKS
                EnabledFeature.DOCUMENT_ATTACHMENTS -> ATTACHMENTS
                EnabledFeature.DOCUMENT_WORK_ORDER -> WORK_ORDER
                // Notification and unknown values have no Pro feature and map to null.
                EnabledFeature.DOCUMENT_NOTIFICATIONS,
                EnabledFeature.UNKNOWN -> null
                EnabledFeature.DOCUMENT_SECTIONS -> SECTIONS
                EnabledFeature.COMPANY_ATTACHMENTS -> COMPANY_ATTACHMENTS_AND_LINKS
                EnabledFeature.COMPANY_LINKS -> COMPANY_ATTACHMENTS_AND_LINKS
                EnabledFeature.DOCUMENT_CHANGE_ORDERS -> CHANGE_ORDERS
                EnabledFeature.REPORTING -> REPORTING
                EnabledFeature.DOCUMENT_LINE_ITEM_MARKUP -> LINE_ITEM_MARKUP
            }
    }

    /**
     * True for every feature except LOGOS, WORK_ORDER and NON_PRO_FEATURE.
     */
    val isDocumentFeature
        get() = this !in nonDocumentFeatures
}
