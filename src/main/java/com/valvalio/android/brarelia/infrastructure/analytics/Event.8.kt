package com.valvalio.android.brarelia.infrastructure.analytics

/**
 * Sealed, so a `when` that covers every subclass needs no else branch. Adding a subclass breaks
 * such exhaustive `when` expressions until they handle it.
 */
sealed class Event {

    sealed class PayPal : Event() {
        /**
         * checked is private, so only this class can read it. source falls back to
         * PAYMENT_SETTINGS when not given.
         */
        class DefaultSettingClicked(
            private val checked: Boolean,
            val source: Source = Source.PAYMENT_SETTINGS
        ) : PayPal()

        object PayPalWelcomeGuideClicked : PayPal()

        object PayPalOnBoardingChatSupportClicked : PayPal()

        object PayPalOnBoardingFinishClicked : PayPal()

        object PayPalIntroLearnMoreClicked : PayPal()

        object PayPalIntroSettingsClicked : PayPal()

        /**
         * Unlike PayPalPopupViewed, source here is a plain String and is not limited to the Source
         * values.
         */
        class PayPalPopupClicked(val source: String) : PayPal()
        class PayPalPopupViewed(val source: Source) : PayPal()
        object ComingSoonDialogViewed : PayPal()
        object OnBoardingDialogViewed : PayPal()
        class PaymentProcessingFeeEnabled(val source: Source) : PayPal()
        object PaymentProcessingFeeInfoViewed : PayPal()
        class OnBoardingBannerClicked(val source: Source) : PayPal()
        class OnBoardingBannerViewed(val source: Source) : PayPal()
        class IntroBannerClicked(val source: Source) : PayPal()
        class IntroBannerViewed(val source: Source) : PayPal()

        enum class Source {
            EDIT_DOC,
            SEND_EMAIL,
            RECORD_PAYMENT,
            PAYMENT_SETTINGS,
            MARKUP,
            DOCUMENT_EDIT;

            /**
             * The when has no else, so a new constant will not compile until it gets a string
             * here. EDIT_DOC and DOCUMENT_EDIT are separate values with different strings. For
             * example, RECORD_PAYMENT prints as "record_payment" wherever it is turned into text.
             */
            override fun toString() =
                when (this) {
                    EDIT_DOC -> "edit_doc"
                    SEND_EMAIL -> "send_email"
                    RECORD_PAYMENT -> "record_payment"
                    PAYMENT_SETTINGS -> "payment_settings"
                    DOCUMENT_EDIT -> "document_edit"
                    MARKUP -> "markup"
                }
        }
    }

    /**
     * This is not an Event subtype. It is carried as the reason of both ConfirmCancellationEvent
     * classes.
     */
    enum class SaasCancellationReason {
        DIDNT_NEED_FEATURES,
        COULDNT_FIND_FEATURES,
        FEATURES_HARD_TO_USE,
        TECHNICAL_ISSUES,
        COST,
        FOUND_ALTERNATIVE,
        OTHER
    }

    /**
     * Shares class names with BrareliaProEvent, but the types are distinct, so matching one family
     * never catches the other.
     */
    sealed class BrareliaProEliteEvent : Event() {
        class ConfirmCancellationEvent(
            val annual: Boolean,
            val reason: SaasCancellationReason,
            val details: String?
        ) : BrareliaProEliteEvent()

        class CancelSubscriptionClicked(val annual: Boolean) : BrareliaProEliteEvent()

        class CardViewed(
            val source: SaasSubscriptionEvent.Source,
            val documentType: String?,
            val lineItemMarkup: Boolean
        ) : BrareliaProEliteEvent()

        class PlansPurchaseSuccess(
            val source: SaasSubscriptionEvent.Source,
            val annual: Boolean,
            val price: String
        ) : BrareliaProEliteEvent()

        class PlansPurchaseFailed(
            val source: SaasSubscriptionEvent.Source,
            val reason: String,
            val annual: Boolean,
            val price: String
        ) : BrareliaProEliteEvent()

        class PlansBackClicked(
            val source: SaasSubscriptionEvent.Source
        ) : BrareliaProEliteEvent()

        class PlansCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val annual: Boolean
        ) : BrareliaProEliteEvent()

        class IntroSecondaryCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val graceDays: Int,
            val graceDaysLeft: Int
        ) : BrareliaProEliteEvent()

        /**
         * Carries graceDays as well as graceDaysLeft, unlike the BrareliaProEvent counterpart.
         */
        class IntroCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val graceDays: Int,
            val graceDaysLeft: Int
        ) : BrareliaProEliteEvent()

        /**
         * The setter is private and this class never assigns it, so source stays null.
         */
        class NewIntroViewed protected constructor() : BrareliaProEliteEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set
        }
    }

    sealed class BrareliaProEvent : Event() {
        /**
         * The setter is private and this class never assigns it, so source stays null.
         */
        class NewIntroViewed protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set
        }

        class SaasFeatureViewed(
            val feature: String,
            val source: SaasSubscriptionEvent.Source,
            val documentType: String? = null
        ) : BrareliaProEvent()

        class ConfirmCancellationEvent(
            val annual: Boolean,
            val reason: SaasCancellationReason,
            val details: String?
        ) : BrareliaProEvent()

        class CancelSubscriptionClicked(val annual: Boolean) : BrareliaProEvent()
        class SuccessCtaClicked protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set
        }

        /**
         * source is private and defaults to SETTINGS, so code outside this class cannot read it.
         */
        class SettingsViewed(
            private val source: SaasSubscriptionEvent.Source = SaasSubscriptionEvent.Source.SETTINGS
        ) : BrareliaProEvent()

        object SettingsTabClicked : BrareliaProEvent()
        class PlansPurchaseSuccess(
            val source: SaasSubscriptionEvent.Source,
            val annual: Boolean,
            val price: String
        ) : BrareliaProEvent()

        class PlansPurchaseFailed(
            val source: SaasSubscriptionEvent.Source,
            val reason: String,
            val annual: Boolean,
            val price: String
        ) : BrareliaProEvent()

        class PlansBackClicked(
            val source: SaasSubscriptionEvent.Source
        ) : BrareliaProEvent()

        class PlansCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val annual: Boolean
        ) : BrareliaProEvent()

        class IntroSecondaryCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val graceDaysLeft: Int
        ) : BrareliaProEvent()

        /**
         * Neither field is assigned in this class, so source stays null and graceDaysLeft stays 0.
         */
        class IntroCloseClicked protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set

            var graceDaysLeft: Int = 0
                private set
        }

        class IntroCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val graceDaysLeft: Int
        ) : BrareliaProEvent()

        class CardViewed(
            val source: SaasSubscriptionEvent.Source,
            val documentType: String?,
            val lineItemMarkup: Boolean
        ) : BrareliaProEvent()

        /**
         * Neither field is assigned in this class, so both stay null.
         */
        class IntroViewed protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set

            var documentType: String? = null
                private set
        }
    }
}
