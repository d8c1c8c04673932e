package com.valvalio.android.brarelia.infrastructure.analytics

import java.math.BigDecimal
import java.util.Locale

sealed class Event {

    data class PaymentsEnabledDocumentSaved(
        val documentId: Long?,
        val documentType: String,
        val creditCard: Boolean,
        val eCheck: Boolean,
        val depositAmount: BigDecimal?,
        val totalAmount: BigDecimal?
    ) : Event()

    enum class PaymentsTutorialDialogOutcome {
        Next,
        Close,
        Back,
        GotIt
    }

    class PaymentsTutorialDialog(
        val screenNumber: Int,
        val click: PaymentsTutorialDialogOutcome
    ) : Event()

    enum class PaymentsIntroDialogOutcome {
        LearnMore,
        Next,
        Back,
        GotIt,
        Later,
        TryOutNow,
        Enable
    }

    class InvoiceEmailSent(
        val invoiceId: Long?,
        val paymentMethodNameAndState: Map<String, Boolean>,
        val ccPaymentsToggledOn: CcPaymentsToggledOn
    ) : Event() {
        enum class CcPaymentsToggledOn {
            ThisEmail,
            Somewhere,
            None
        }
    }

    class DocumentEmailSent(
        val docId: String,
        val docType: String,
        val firstName: String,
        val lastName: String,
        val total: BigDecimal?,
        val hoFiEnabled: Boolean
    ) : Event() {
        /**
         * The total is truncated to a whole number before comparing, and a null total counts as 0.
         * So 5000.99 becomes 5000 and is not recommended, while 5001 is recommended.
         */
        val hoFiRecommended = (total?.toInt() ?: 0) > 5000
    }

    /**
     * The invoice id is private, so nothing outside this class can read it.
     */
    class PaymentsInvoiceSentForAttribution(private val invoiceId: Long?) : Event()

    class CreditCardToggleOnSendEmail : Event()
    class FinancingToggleOnSendEmail : Event()

    enum class PaymentsCarouselVariant { A, B;

        /**
         * Lower-cases the variant name under the default locale, so A becomes "a".
         */
        fun toInternalName(): String = toString().toLowerCase(Locale.getDefault())
    }

    sealed class PaymentsCarouselData {

        abstract val screenNumber: Int

        abstract val source: String?

        class WePayCarouselData protected constructor() : PaymentsCarouselData() {
            override val source: String? = null

            override val screenNumber: Int = 0

            var campaign: Int = 0
                private set

            var uiSource: PaymentsCarouselVariant? = null
                private set

            // Equality covers all four properties, so two instances match only when source, screen
            // number, uiSource and campaign all agree.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is WePayCarouselData) return false
                return source == other.source && screenNumber == other.screenNumber &&
                    uiSource == other.uiSource && campaign == other.campaign
            }

            // Combines the same four properties that equals compares, so equal instances always
            // produce equal hashes.
            override fun hashCode(): Int {
                var result = source?.hashCode() ?: 0
                result = 31 * result + screenNumber
                result = 31 * result + (uiSource?.hashCode() ?: 0)
                return 31 * result + campaign
            }

            override fun toString() =
                "WePayCarouselData(source=$source, screenNumber=$screenNumber, uiSource=$uiSource, campaign=$campaign)"
        }

        data class PayPalCarouselData(
            override val source: String,
            override val screenNumber: Int,
            val wePayUser: Boolean,
            val messaging: String = "soft"
        ) : PaymentsCarouselData()
    }

    sealed class PaymentsCarousel(val data: PaymentsCarouselData) : Event() {

        // Carousel events are reported with PayPal carousel data
        private constructor(source: String, screenNumber: Int, wePayUser: Boolean) :
            this(PaymentsCarouselData.PayPalCarouselData(source, screenNumber, wePayUser))

        class View(source: String, screenNumber: Int, wePayUser: Boolean) :
            PaymentsCarousel(source, screenNumber, wePayUser)

        class CtaClick(source: String, screenNumber: Int, wePayUser: Boolean) :
            PaymentsCarousel(source, screenNumber, wePayUser)

        /**
         * Tos and close clicks carry an empty source, screen 0 and wePayUser false, since these
         * values come from no caller.
         */
        class TosClick protected constructor() :
            PaymentsCarousel("", 0, false)

        class CloseClick protected constructor() :
            PaymentsCarousel("", 0, false)
    }

    sealed class EmailAutoComplete(val count: Int) : Event() {

        class Viewed(count: Int) :
            EmailAutoComplete(count)

        class Selected(count: Int, val selectedIndex: Int) :
            EmailAutoComplete(count)
    }

    /**
     * Source is only passed to this constructor, not stored here; PaymentReminderEmail keeps it as
     * its own property.
     */
    sealed class PaymentReminderSent(source: Source) : Event() {

        enum class Source {
            DASHBOARD,
            TRANSACTION_LIST,
            ACTIVITY_FEED;

            /**
             * Reported in lower case under the default locale, so TRANSACTION_LIST is sent as
             * "transaction_list".
             */
            override fun toString() =
                name.toLowerCase(Locale.getDefault())
        }

        class PaymentReminderEmail(
            val docId: Long?,
            val source: Source
        ) : PaymentReminderSent(source)
    }

    class PaymentsIntroDialog protected constructor() : Event() {
        var click: PaymentsIntroDialogOutcome? = null
            private set
        var screenNumber: Int = 0
            private set
        var uxIteration: Int = 0
            private set
    }

    class PaymentOptInSuccessV2Click protected constructor() : Event() {
        var type: Outcome? = null
            private set

        var variant: Variant? = null
            private set

        enum class Variant {
            A,
            B
        }

        enum class Outcome {
            PrimaryCta,
            SecondaryCta,
            Close
        }
    }

    class SettingsPaymentsDefaultToggle(
        val isDefaultOn: Boolean,
        val paymentMethod: String?
    ) : Event()

    enum class PaymentsTooltipOutcome {
        LearnMore,
        Dismissed
    }

    data class PaymentsTooltipTrack(
        val click: PaymentsTooltipOutcome
    ) : Event()

    class PaymentsFaqClicked : Event()

    class Notification(
        val name: String,
        val scheduled: Long,
        val opened: Long
    ) : Event() {
        /**
         * The empty companion gives Notification.Companion as a target for extension functions.
         */
        companion object
    }

    data class MarkupDialogOpened(
        val docId: Long?,
        val documentType: String
    ) : Event()
}
