/*
 * Turns hyphenated feature keys given as strings into a fixed set of constants, so callers can
 * switch on a feature instead of comparing raw strings.
 */
package com.valvalio.android.brarelia.domain.billing

enum class EnabledFeature {
    QUICKBOOKS_SYNC,
    DOCUMENT_PHOTOS,
    DOCUMENT_LOGOS,
    DOCUMENT_CONTRACTS,
    DOCUMENT_NOTIFICATIONS,
    DOCUMENT_ATTACHMENTS,
    /**
     * Its key is the plural "document-work-orders", although the constant name is singular.
     */
    DOCUMENT_WORK_ORDER,
    DOCUMENT_SECTIONS,
    DOCUMENT_CHANGE_ORDERS,
    DOCUMENT_LINE_ITEM_MARKUP,
    COMPANY_ATTACHMENTS,
    COMPANY_LINKS,
    REPORTING,
    UNKNOWN;

    companion object {
        /**
         * Compares the whole string exactly and case-sensitively. For example, "reporting" gives
         * REPORTING, while "Reporting", "" or any unlisted key gives UNKNOWN, so an unrecognised
         * key never throws.
         */
        fun from(value: String): EnabledFeature =
                when (value) {
                    "document-line-item-markup" -> DOCUMENT_LINE_ITEM_MARKUP
                    "quickbooks-sync" -> QUICKBOOKS_SYNC
                    "document-notifications" -> DOCUMENT_NOTIFICATIONS
                    "company-attachments" -> COMPANY_ATTACHMENTS
                    "document-sections" -> DOCUMENT_SECTIONS
                    "document-change-orders" -> DOCUMENT_CHANGE_ORDERS
                    "reporting" -> REPORTING
                    "document-contracts" -> DOCUMENT_CONTRACTS
                    "company-links" -> COMPANY_LINKS
                    "document-logos" -> DOCUMENT_LOGOS
                    "document-work-orders" -> DOCUMENT_WORK_ORDER
                    "document-attachments" -> DOCUMENT_ATTACHMENTS
                    "document-photos" -> DOCUMENT_PHOTOS
                    else -> UNKNOWN
                }

    }
}
