package com.valvalio.android.brarelia.infrastructure.analytics

import java.util.Locale

/**
 * Sealed, so an exhaustive `when` over Event must cover every subclass; adding one breaks such
 * expressions until it is handled.
 */
sealed class Event {
    sealed class PayPalHelpSectionBIEvents(source: Source) : Event() {

        enum class Source {
            PAYPAL_INTRO,
            PAYPAL_STEPS,
            PAYPAL_SETTINGS,
            PAYPAL_DASHBOARD;

            /**
             * Lowercases with the device's default locale, so PAYPAL_INTRO gives "paypal_intro"
             * under an English locale; the text can differ under other locales.
             */
            override fun toString(): String {
                return this.name.lowercase(Locale.getDefault())
            }
        }

        data class LiveChatClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
        data class PayPalFAQClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
        data class PayPalPhoneClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
    }

    sealed class PayPalRiskHoldBIEvents(source: Source) : Event() {

        enum class Source {
            DOC_EDIT,
            PAYPAL_SETTINGS,
            PAYPAL_ONBOARDING;

            /**
             * Same lowercasing: DOC_EDIT gives "doc_edit" under an English locale.
             */
            override fun toString(): String {
                return this.name.lowercase(Locale.getDefault())
            }
        }

        data class PayPalRiskPopupViewed(val source: Source) :
            PayPalRiskHoldBIEvents(source)

        data class PayPalRiskPopupClicked(val source: Source) :
            PayPalRiskHoldBIEvents(source)
    }

    sealed class PayPalOnboardingStepEvents : Event() {
        enum class Action { CTA, MARK_AS_DONE }

        data class PayPalOnboardingStepTapped(
            val step: String,
        ) : PayPalOnboardingStepEvents()

        data class ConnectBankAccount(
            val action: Action,
        ) : PayPalOnboardingStepEvents()

        data class SetupWithdrawals(
            val action: Action,
        ) : PayPalOnboardingStepEvents()
    }

    sealed class PayPalOverlay : Event() {
        /**
         * Singletons carrying no data; every use is the same instance.
         */
        object Viewed : PayPalOverlay()
        object Clicked : PayPalOverlay()
    }

    sealed class PayPalBottomSheet : Event() {

        data class Clicked(val source: String) :
            PayPalBottomSheet()

        data class IntroScreenViewed(val source: String) :
            PayPalBottomSheet()

        data class IntroScreenCtaClicked(val source: String) :
            PayPalBottomSheet()

        data class ContinueScreenViewed(val source: String) :
            PayPalBottomSheet()

        data class ContinueScreenCtaClicked(val source: String) :
            PayPalBottomSheet()
    }

    sealed class ReportsBIEvent(source: Source) : Event() {
        enum class Source {
            DASHBOARD,
            MANAGE;

            /**
             * Same lowercasing: DASHBOARD gives "dashboard" under an English locale.
             */
            override fun toString(): String {
                return this.name.lowercase(Locale.getDefault())
            }
        }

        /**
         * Plain class, not a data class, so two instances with the same source are not equal and
         * get no generated toString.
         */
        class ReportsEstimateClicked(
            val source: Source
        ) : ReportsBIEvent(source)

        class ReportsInvoiceClicked(
            val source: Source
        ) : ReportsBIEvent(source)

        class ReportsRevenueClicked(
            val source: Source
        ) : ReportsBIEvent(source)

        class ReportsFaqLearnMoreTapped(
            val source: Source
        ) : ReportsBIEvent(source)

        class ReportsOverviewClicked(
            val source: Source
        ) : ReportsBIEvent(source)
    }

    sealed class ContractorRequestPayment : Event() {
        object ContractorRequestPayNotification : ContractorRequestPayment()
        object ContractorRequestPayCTA : ContractorRequestPayment()
    }
}
