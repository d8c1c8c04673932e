package com.valvalio.android.brarelia.infrastructure.analytics

import java.io.Serializable
import java.util.Locale

sealed class Event {
    sealed class AttachmentEvent : Event() {

        enum class Source {

            DOCUMENT_EDIT;

            /**
             * Reports the lowercased enum name, so DOCUMENT_EDIT becomes "document_edit". The
             * casing follows the device's default locale.
             */
            override fun toString() = super.toString().toLowerCase(Locale.getDefault())
        }

        class AddClicked(val source: Source, val documentType: String, val documentId: Long?) : AttachmentEvent()

        class FilePickerClicked(val documentType: String, val documentId: Long?) : AttachmentEvent()

        class FileAdded(
            val fileName: String,
            val fileType: String,
            val fileSize: Long,
            val documentType: String,
            val documentId: Long?,
        ) : AttachmentEvent()

        class FilesSaved(val count: Int, val documentType: String, val documentId: Long?) : AttachmentEvent()
    }

    /**
     * Both fields are nullable because MySubscriptionViewed passes null for each, while
     * SettingsViewed always supplies both.
     */
    sealed class SaasSubscriptionEvent(val source: String?, val tier: Tier?) : Event() {

        enum class Tier {
            PRO,
            ELITE;

            /**
             * Lowercased the same way, so PRO reports "pro" and ELITE reports "elite".
             */
            override fun toString() = super.toString().toLowerCase(Locale.getDefault())
        }

        class SettingsViewed(source: String, tier: Tier) : SaasSubscriptionEvent(source, tier)

        class MySubscriptionViewed protected constructor() : SaasSubscriptionEvent(null, null)

        /**
         * Serializable, so a source can be stored anywhere a Serializable value is required. The
         * toString when has no else branch, so adding a subclass fails to compile until it gets
         * its own reported name.
         */
        sealed class Source : Serializable {

            // Link sources report their own source name when one is set, otherwise "link".
            override fun toString() = when (this) {
                is PHOTOS -> "document-photos"
                is LINE_ITEM_PHOTOS -> "line_item_photos"
                is DOCUMENT_LINE_ITEM_MARKUP -> "document-line-item-markup"
                is LOGO -> "logos"

                is CONTRACT -> "document-contracts"

                is SETTINGS -> "settings"

                is LIST_BANNER -> "document-list-banner"

                is PREVIEW_BANNER -> "document-preview-banner"

                is WORK_ORDER -> "document-work-order"

                is ATTACHMENTS -> "document-attachments"

                is LIST_BANNER_QB_UPGRADE -> "document-list-banner-qb-upgrade"

                is QUICKBOOKS_TAB -> "quickbooks-tab"

                is USAGE_LIMIT -> "usage_limit"

                is SETTINGS_BANNER -> "settings_banner"

                is ESTIMATE_SENT_ACTIVATION -> "activation"

                is INVOICE_SENT_ACTIVATION -> "activation"

                is ELITE_LINK -> source.ifEmpty { "link" }

                is PRO_LINK -> source.ifEmpty { "link" }

                is CHANGE_ORDER -> "change_order"

                is WEB_PRESENCE -> "web_presence"

                is LICENSE -> "license"

                is INSURANCE -> "insurance"

                is MY_ACCOUNT -> "my_account"

                is SECTIONS -> "sections"

                is SECTIONS_DOCUMENT_EDIT -> "sections_document_edit"

                is REPORTS -> "reports"

                is EMPTY_DOCUMENT_LIST -> "empty_document_list"

                is UNKNOWN -> "unknown"
            }

            object PHOTOS : Source()

            object LINE_ITEM_PHOTOS : Source()

            object DOCUMENT_LINE_ITEM_MARKUP : Source()

            object LOGO : Source()

            object CONTRACT : Source()

            object SETTINGS : Source()

            object LIST_BANNER : Source()

            object LIST_BANNER_QB_UPGRADE : Source()

            object PREVIEW_BANNER : Source()

            object WORK_ORDER : Source()

            object ATTACHMENTS : Source()

            /**
             * A class rather than an object so each link can carry its own name: PRO_LINK("email")
             * reports "email", and PRO_LINK() reports "link".
             */
            class PRO_LINK(val source: String = "") : Source()

            class ELITE_LINK(val source: String = "") : Source()

            object QUICKBOOKS_TAB : Source()

            /**
             * ESTIMATE_SENT_ACTIVATION and INVOICE_SENT_ACTIVATION both report "activation", so
             * the two cannot be told apart by their string.
             */
            object ESTIMATE_SENT_ACTIVATION : Source()

            object INVOICE_SENT_ACTIVATION : Source()

            object EMPTY_DOCUMENT_LIST : Source()

            object CHANGE_ORDER : Source()

            object WEB_PRESENCE : Source()

            object LICENSE : Source()

            object INSURANCE : Source()

            object MY_ACCOUNT : Source()

            object SECTIONS : Source()

            object SECTIONS_DOCUMENT_EDIT : Source()

            object REPORTS : Source()

            object USAGE_LIMIT : Source()

            object SETTINGS_BANNER : Source()

            object UNKNOWN : Source()
        }
    }
}
