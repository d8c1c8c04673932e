package com.valvalio.android.brarelia.infrastructure.analytics

import java.util.Locale

/**
 * Sealed, so a `when` over events can be exhaustive; a new subtype makes every such `when` without
 * an `else` fail to compile until handled.
 */
sealed class Event {

    /**
     * The entries are already lowercase, so `toString()` yields "sms" or "email" with no
     * conversion.
     */
    enum class DocumentSentMethod {
        sms, email
    }

    sealed class AutoRestoreDraftDocumentEvent : Event() {
        class RestoredDocumentSaved(
            val docId: Long
        ) : AutoRestoreDraftDocumentEvent()

        object RestoredDocumentDiscarded : AutoRestoreDraftDocumentEvent()
    }

    /**
     * A data class, so two instances with the same id and type are equal; most other events
     * compare by identity.
     */
    data class DocumentDuplicated(
        val docId: Long,
        val documentType: String
    ) : Event()

    object EmailChangeSaved : Event()

    class ManageSubscriptionClicked(
        val tier: String
    ) : Event()

    class UpgradeToEliteBlocked(
        val existingSubscriptionOn: String
    ) : Event()

    /**
     * Every change-order event carries the document id and type; only send and sent events also
     * record the method.
     */
    sealed class ChangeOrderBIEvent(
        val docId: Long,
        val documentType: String
    ) : Event() {
        class ChangeOrderTooltipViewed(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderButtonSelected(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderEditSelected(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderButtonViewed(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderItemAdded(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderAddClicked(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderSaved(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderDeleteClicked(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderSendClicked(
            docId: Long,
            documentType: String,
            val documentSentMethod: DocumentSentMethod
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderDuplicateClicked(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderSent(
            docId: Long,
            documentType: String,
            val documentSentMethod: DocumentSentMethod
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderSignClicked(
            docId: Long,
            documentType: String
        ) : ChangeOrderBIEvent(docId, documentType)

        class ChangeOrderSignAdded(
            docId: Long,
            documentType: String,
            val type: Type
        ) : ChangeOrderBIEvent(docId, documentType) {
            // `toString()` is overridden so HOME_OWNER is reported as "home_owner" and CONTRACTOR
            // as "contractor".
            enum class Type {
                CONTRACTOR,
                HOME_OWNER;

                /**
                 * Lowercasing follows the device's default locale, not a fixed one.
                 */
                override fun toString() =
                    super.toString().lowercase(Locale.getDefault())
            }
        }
    }

    class MultipleItemsDeleted(
        val count: Int
    ) : Event()

    class LineItemAdded(
        val savedToMasterList: Boolean,
        val isNewItem: Boolean
    ) : Event()

    object MyCompanyClosed : Event()

    sealed class DocumentSectionsSettingBIEvent : Event() {
        class DocumentSettingsViewed(
            val badgeEnabled: Boolean
        ) : DocumentSectionsSettingBIEvent()

        class DocumentSectionsSettingChanged(
            val enabled: Boolean
        ) : DocumentSectionsSettingBIEvent()

        object DocumentSectionsPopupViewed : DocumentSectionsSettingBIEvent()
    }

    /**
     * `docId` may be null, while `documentType` and `count` are always present.
     */
    class SectionsSaved(
        val docId: Long?,
        val documentType: String,
        val count: Int
    ) : Event()

    data class SectionsToggle(
        val sectionsEnabled: Boolean
    ) : Event()

    /**
     * Every ratings prompt event records where the prompt was shown.
     */
    sealed class RatingsPromptBIEvent(val source: String) : Event() {
        class RatingPromptPositiveClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptNegativeClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptPlayStoreClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptSendFeedbackClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptViewed(source: String) : RatingsPromptBIEvent(source)
    }

    sealed class LicenseInsuranceEvent : Event() {
        /**
         * `toString()` gives "license" or "insurance", lowercased with the device's default
         * locale.
         */
        enum class DocumentType {
            LICENSE, INSURANCE;

            override fun toString() =
                super.toString().lowercase(Locale.getDefault())
        }

        enum class AttachmentType {
            PHOTO, ATTACHMENT;

            override fun toString() =
                super.toString().lowercase(Locale.getDefault())
        }

        class AddClicked(
            val document: DocumentType
        ) : LicenseInsuranceEvent()

        object IntroViewed : LicenseInsuranceEvent()

        class Added(
            val document: DocumentType,
            val attachment: AttachmentType
        ) : LicenseInsuranceEvent()

        class Deleted(
            val document: DocumentType
        ) : LicenseInsuranceEvent()

        class AddAttachmentClicked(
            val document: DocumentType,
            val attachment: AttachmentType
        ) : LicenseInsuranceEvent()
    }

    sealed class WebPresenceBIEvents(val source: Source) : Event() {

        /**
         * `toString()` is not overridden and stays "LINK" or "DEFAULT"; `toName()` gives the
         * lowercase "link" or "default".
         */
        enum class Source {
            LINK, DEFAULT;

            fun toName() =
                this.toString().lowercase(Locale.getDefault())
        }

        /**
         * `toName()` gives, for example, "facebook" for FACEBOOK; `toString()` stays uppercase.
         */
        enum class Links {
            WEBSITE, FACEBOOK, GOOGLE, INSTAGRAM, YELP;

            fun toName() =
                this.toString().lowercase(Locale.getDefault())
        }

        class WebSocialPopupViewed(source: Source) : WebPresenceBIEvents(source)

        class WebSocialSaved(
            source: Source,
            val link: Links,
            val content: String
        ) : WebPresenceBIEvents(source)

        class LicenseInsuranceSocialLinkViewed(source: Source) : WebPresenceBIEvents(source)

        class WebSocialLinkClicked(
            source: Source,
            val link: Links
        ) : WebPresenceBIEvents(source)

        class WebSocialLinkError(
            source: Source,
            val link: Links,
            val content: String
        ) : WebPresenceBIEvents(source)
    }
}
