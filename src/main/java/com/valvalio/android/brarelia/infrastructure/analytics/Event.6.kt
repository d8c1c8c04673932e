package com.valvalio.android.brarelia.infrastructure.analytics

import java.math.BigDecimal
import java.util.Locale

/**
 * Sealed, so a `when` over Event must cover every subtype. Plain classes here compare by identity,
 * data classes by field values.
 */
sealed class Event {

    /**
     * The base only receives source and does not keep it, so read it from the concrete subclass.
     */
    sealed class NewDocument(source: Source) : Event() {
        class InvoiceStarted(val source: Source) : NewDocument(source)
        class EstimateStarted(val source: Source) : NewDocument(source)

        enum class Source {
            DASHBOARD, LIST;

            /**
             * Lowercases with the device locale, so the text depends on it. In an English locale
             * DASHBOARD gives "dashboard".
             */
            override fun toString() = name.lowercase(Locale.getDefault())
        }
    }

    class EstimateQuickbooksSyncClicked : Event()

    sealed class ManualPayment(source: Source) : Event() {
        class NewManualPaymentBankTransfer(
            val total: BigDecimal,
            val source: Source,
        ) : ManualPayment(source)

        class NewManualPaymentCash(
            val total: BigDecimal,
            val source: Source,
        ) : ManualPayment(source)

        class NewManualPaymentCheck(
            val total: BigDecimal,
            val source: Source,
        ) : ManualPayment(source)

        class NewManualPaymentCreditCard(
            val total: BigDecimal,
            val source: Source,
        ) : ManualPayment(source)

        enum class Source {
            DASHBOARD, DOCUMENT;

            override fun toString() = name.lowercase(Locale.getDefault())
        }
    }

    enum class ListSource {
        Clients, Items;

        /**
         * Property names are singular and differ from the constant names: Clients gives "client".
         */
        fun toEventPropertyName() = when(this) {
            Clients -> "client"
            Items -> "item"
        }
    }

    class SyncToQuickbooksCtaClicked protected constructor() : Event() {
        var source: ListSource? = null
            private set

        /**
         * Two instances with the same source are equal, even though neither has a public
         * constructor.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SyncToQuickbooksCtaClicked && source == other.source
        }

        /**
         * Agrees with equals. A null source hashes to 0.
         */
        override fun hashCode() = source?.hashCode() ?: 0

        override fun toString() = "SyncToQuickbooksCtaClicked(source=$source)"
    }

    /**
     * Unlike the other groups, source is kept on the base, so any PaymentsBanner exposes it.
     */
    sealed class PaymentsBanner(val source: ListSource) : Event() {
        class DismissClick(source: ListSource) : PaymentsBanner(source)
        class CtaClick(source: ListSource) : PaymentsBanner(source)
    }

    data class HomeownerFinancingDocToggleSwitch(
        val enabled: Boolean
    ): Event()

    data class HomeownerFinancingGlobalToggleSwitch(
        val enabled: Boolean
    ): Event()

    data class HomeownerFinancingToggleSwitchSave(
        val financingEnabled: Boolean,
        val docId: Long
    ): Event()

    sealed class ReserveLimitWarningEvent(): Event() {
        class Exposed: ReserveLimitWarningEvent()
        class CtaClicked: ReserveLimitWarningEvent()
        /**
         * A single shared instance, so it compares equal to itself. Its siblings are classes, so
         * each new instance is distinct.
         */
        object DeclineClicked: ReserveLimitWarningEvent()
        class FaqClicked: ReserveLimitWarningEvent()
    }

    class HomeownerFinancingToggleHelp() : Event()
    class HomeownerFinancingOnboardingGotIt() : Event()
    class HomeownerFinancingOnboardingHowItWorks() : Event()
    class HomeownerFinancingFaqClicked() : Event()

    class PaymentScheduleClicked(
        val docId: Long?,
        val documentType: String
    ) : Event()

    class PaymentScheduleAdded(
        val docId: Long?,
        val documentType: String
    ) : Event()

    data class PaymentScheduleSaved(
        val docId: Long?,
        val documentType: String,
        val paymentsCount: Int,
        val remainingPercent: BigDecimal,
        val amountType: String?,
        val deposit: Boolean
    ) : Event()

    sealed class PaymentTabEvent : Event() {
        object KycClicked : PaymentTabEvent()
        object ConnectBank : PaymentTabEvent()
        object ResendConfirmationClicked : PaymentTabEvent()

        /**
         * The stage setter is private, so callers cannot set it.
         */
        class ManageAccountClicked protected constructor() : PaymentTabEvent() {
            var stage: Stage? = null
                private set
        }

        enum class Stage {
            CONFIRMATION_EMAIL,
            KYC_REGISTRATION,
            BANK_SETUP,
            COMPLETED
        }
    }

    sealed class RecordPaymentEvent(source: Source) : Event() {
        class RecordPaymentClicked(
            val source: Source,
            val docId: Long?,
            val documentType: String
        ) : RecordPaymentEvent(source)

        enum class Source {
            DASHBOARD, TRANSACTION_LIST;
            override fun toString() = name.lowercase(Locale.getDefault())
        }
    }

    sealed class PaymentReminderEvent(source: Source) : Event() {
        class Viewed(
            val source: Source,
            val docId: Long?,
            val documentType: String
        ) : PaymentReminderEvent(source)

        class Tapped(
            val source: Source,
            val docId: Long?,
            val documentType: String
        ) : PaymentReminderEvent(source)

        enum class Source {
            DASHBOARD, TRANSACTION_LIST, ACTIVITY_FEED;
            override fun toString() = name.lowercase(Locale.getDefault())
        }
    }
}
