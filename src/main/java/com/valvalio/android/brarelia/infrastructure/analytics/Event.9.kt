package com.valvalio.android.brarelia.infrastructure.analytics

/**
 * Sealed, so a `when` over Event with no else branch is exhaustive, and a new subclass must be
 * handled there before it compiles. Payload-free events are objects with a single instance; the
 * rest are plain classes, so they compare by identity, not by field values.
 */
sealed class Event {
    sealed class FreeTutorial : Event() {
        object GetStartedClicked : FreeTutorial()
        object SkipTutorialClicked : FreeTutorial()

        object TutorialHelpfulYesClicked : FreeTutorial()
        object TutorialHelpfulNoClicked : FreeTutorial()

        class FreeTutorialLeaveEvent(val step: Int) : FreeTutorial()
    }

    sealed class AddPhotoLineItem : Event() {
        class AddLineItemPhotoClicked(
            val documentId: String,
            val documentType: String
        ) : AddPhotoLineItem()
    }

    sealed class UsageLimitBIEvent : Event() {
        class EmptyStateCreateNewCtaClicked(val entryPath: EntryPath) : UsageLimitBIEvent()
        class EmptyStateUpgradeNowCtaClicked(val entryPath: EntryPath) : UsageLimitBIEvent()
        class ListViewBannerGetStartedCtaClicked(val entryPath: EntryPath, val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class ListViewBannerSignUpNowCtaClicked(val entryPath: EntryPath, val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class SettingsBannerGetMoreCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class SettingBannerUpgradeCtaClicked(val accountAge: Int) : UsageLimitBIEvent()
        class SettingBannerSignUpCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class SettingBannerFinishSetupUpCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        /**
         * Unlike the other entry-path events, entryPath here is a String, so it is not limited to
         * EntryPath values.
         */
        class SignUpForPaymentsModalViewed(val monthlyDocsRemaining: Int, val accountAge: Int, val entryPath: String) : UsageLimitBIEvent()
        class SignUpForPaymentsModalGetStartedCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class SignUpForPaymentsModalUpgradeToProCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class DocPreviewGetUnlimitedDocumentsBannerClicked(
            val monthlyDocsRemaining: Int,
            val accountAge: Int,
            val documentType: DocumentType
        ) : UsageLimitBIEvent()
        /**
         * toString gives the display form, e.g. ESTIMATE becomes "Estimate". name and valueOf
         * still use "ESTIMATE", so parsing must go by the constant name, not this text.
         */
        enum class DocumentType {
            ESTIMATE, INVOICE;

            // No else branch, so a new constant without its own label fails to compile.
            override fun toString(): String = when (this) {
                ESTIMATE -> "Estimate"
                INVOICE -> "Invoice"
            }
        }
        /**
         * Same rule as DocumentType: toString gives "Estimates" or "Invoices", while name stays
         * upper case.
         */
        enum class EntryPath {
            ESTIMATES, INVOICES;

            override fun toString(): String = when (this) {
                ESTIMATES -> "Estimates"
                INVOICES -> "Invoices"
            }
        }
    }

    sealed class LineItemMarkupBIEvent : Event() {
        class LineItemMarkupSettingsAdded(
            val markupType: MarkupType,
            val markupValue: String,
            val markupName: String,
            val userId: String,
            val platform: Platform
        ) : LineItemMarkupBIEvent()

        class LineItemMarkupDocumentAdded(
            val documentId: String,
            val documentType: String,
            val markupType: MarkupType,
            val markupValue: String,
            val markupName: String,
            val userId: String,
            val itemName: String,
            val platform: Platform
        ) : LineItemMarkupBIEvent()

        class LineItemMarkupHelpmodal(val userId: String, val platform: Platform) : LineItemMarkupBIEvent()

        class LineItemMarkupChangeorderAdded(
            val documentId: String,
            val markupType: MarkupType,
            val markupValue: String,
            val markupName: String,
            val userId: String,
            val itemName: String,
            val platform: Platform
        ) : LineItemMarkupBIEvent()
    }

    /**
     * toString gives lower-case text, e.g. PERCENT becomes "percent", which differs from name.
     */
    enum class MarkupType {
        PERCENT, DOLLAR;

        override fun toString(): String = when (this) {
            PERCENT -> "percent"
            DOLLAR -> "dollar"
        }
    }
    /**
     * ANDROID is the only constant, so every event that takes a Platform reports "android".
     */
    enum class Platform {
        ANDROID;

        override fun toString(): String = when (this) {
            ANDROID -> "android"
        }
    }

    sealed class BrareliaRewardsBIEvent : Event() {
        object RewardsInvoiceBannerLoaded : BrareliaRewardsBIEvent()
        object RewardsInvoiceBannerCtaClicked : BrareliaRewardsBIEvent()
        object RewardsSettingsBannerLoaded : BrareliaRewardsBIEvent()
        object RewardsSettingsBannerCtaClicked : BrareliaRewardsBIEvent()
        object RewardsSettingsButtonClicked : BrareliaRewardsBIEvent()

        object RewardsSplashScreenLoaded : BrareliaRewardsBIEvent()

        object RewardsSplashScreenCtaClicked : BrareliaRewardsBIEvent()

        class RewardsHomeDepotSignInCompleted(val userType: String) : BrareliaRewardsBIEvent()

        class RewardsCreditCardCompleted(val cardType: String, val cardCount: Int) : BrareliaRewardsBIEvent()

        object RewardsPartnerCodeCompleted : BrareliaRewardsBIEvent()

        object RewardsEverproSignupCompleted : BrareliaRewardsBIEvent()

        object RewardsHomescreenLoaded : BrareliaRewardsBIEvent()
    }
}
