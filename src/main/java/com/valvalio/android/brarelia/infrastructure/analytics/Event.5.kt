package com.valvalio.android.brarelia.infrastructure.analytics

import java.math.BigDecimal

/**
 * Every subtype is declared in this sealed hierarchy, so a `when` over Event can be exhaustive
 * without an else. Adding a subtype makes such a `when` fail to compile until it handles the new
 * case.
 */
sealed class Event {

    //** Settings screen events **//

    object SettingsOpened : Event()

    class AiSettingsToggle(
        val docType: String,
        val itemName: String,
        val toggleType: String,  // "action_cell_toggle" or "action_review_toggle"
        val isOn: Boolean
    ) : Event() {
        companion object {
            /**
             * The factories fix toggleType to one of the two strings named on the field, so
             * callers cannot pass any other value.
             */
            fun cell(docType: String, itemName: String, isOn: Boolean) =
                AiSettingsToggle(docType, itemName, "action_cell_toggle", isOn)
            fun review(docType: String, itemName: String, isOn: Boolean) =
                AiSettingsToggle(docType, itemName, "action_review_toggle", isOn)
        }
    }

    class AiSettingsTermAction(
        val termId: Long?,
        val itemName: String,
        val actionType: String,
        val originalValue: String?,
        val newValue: String?
    ) : Event() {
        companion object {
            /**
             * These are the actionType values used for term events.
             */
            val ACTION_TERM_ADDED = "action_term_added"
            val ACTION_TERM_MODIFIED = "action_term_modified"
            val ACTION_TERM_DELETED = "action_term_deleted"
            val ACTION_TERM_RESTORED = "action_term_restored"
        }
    }

    //** Contractor details events **//

    class ContractorDetailsView(
        val screenType: String,
        val completed: String,
        val outcome: String
    ) : Event() {
        companion object {
            /**
             * ONBOARDING and SETTINGS are screenType values, COMPLETED and NOT_COMPLETED are
             * completed values, and SAVED and REMOVED are outcome values.
             */
            val ONBOARDING = "onboarding"
            val SETTINGS = "settings"
            val COMPLETED = "completed"
            val NOT_COMPLETED = "not_completed"
            val SAVED = "saved"
            val REMOVED = "removed"
        }
    }

    //** Printed document events **//

    class DocumentPrinted(

        val documentId: Long
    ) : Event()

    /**
     * As a data class this compares by invoiceId. DocumentPrinted and the other plain classes
     * compare by identity.
     */
    data class InvoicePrinted(
        val invoiceId: Long
    ) : Event()

    data class EstimatePrinted(
        val estimateId: Long
    ) : Event()

    // Example of a navigation [Event] with 2 specific parameters and one generic parameter
    class SwitchScreenCompleted(
            val fromScreen: String,
            val toScreen: String,
            val transitionMethod: String
    ) : Event()

    // Mark up dialog events

    data class MarkupDialogClosed(
        private val docId: Long?,
        val documentType: String,
        val amountType: String,
        val outcome: AmountDialogEvent
    ) : Event()

    class MarkupOpenInfoDialogClicked : Event()

    class MarkupInfoDialogViewed(
        val page: Int,
        val outcome: Outcome
    ) : Event() {
        init {
            // Pages are counted from 1. A page of 0 or below throws IllegalArgumentException, so
            // the event is never built.
            require(page > 0) { "Page number is must be greater that 0" }
        }

        enum class Outcome {
            NEXT,
            BACK,
            CLOSE,
            GOT_IT
        }
    }

    /**
     * This is the outcome type of MarkupDialogClosed.
     */
    enum class AmountDialogEvent {
        Set,
        Removed,
        Cancel
    }

    // --- Deposit dialog events ---

    data class DepositDialogOpened(
        val docId: Long?,
        val documentType: String
    ) : Event()

    data class DepositApplied(
        val documentType: String,
        val amountType: String,
        val amount: BigDecimal
    ) : Event()

    data class DepositSaved(
        val docId: Long?,
        val documentType: String,
        val amount: BigDecimal,
        val total: BigDecimal,
        val paymentsOn: Boolean
    ) : Event()

    // ftuf events

    class FtufSignUp(
        val iteration: Int
    ) : Event()

    class FtufSignIn(
        val iteration: Int
    ) : Event()

    class FtufCarouselTrack(
        val direction: String,
        val page: Int,
        val iteration: Int
    ) : Event() {
        /**
         * The empty companion lets extension functions be declared on the class name itself.
         */
        companion object
    }

    class FtufFieldClicked(
        val iteration: Int
    ) : Event() {
        var fieldName: String = ""
            private set
        companion object
    }

    class FtufCreateAccount(
        val iteration: Int,
        val outcome: String
    ) : Event() {
        companion object
    }

    class FtufLogin(
        val iteration: Int,
        val outcome: String
    ) : Event()  {
        companion object
    }

    // Google Sign in events
    sealed class SocialSignInEvent: Event() {
        class GoogleSignUpClicked(): SocialSignInEvent()

        class GoogleSignupCompleted() : SocialSignInEvent()

        class GoogleSignInClicked(): SocialSignInEvent()

        class GoogleSignInCompleted(): SocialSignInEvent()
    }

    class SplitScreen(
            val enabled: Boolean
    ) : Event()

    // quickbooks events

    // quickbooks settings
    object QuickbooksSyncSettings : Event()

    // quickbooks get started
    data class QuickbooksGetStarted(
        val userEvent: UserEvent
    ) : Event() {
        enum class UserEvent {
            GetStarted,
            Later
        }
    }

    // quickbooks plans & pricing
    class QuickbooksPlans protected constructor ()
        : Event() {
        var userEvent: QuickbooksPlans.UserEvent? = null
            private set
        var planSelect: QuickbooksPlan? = null
            private set

        /**
         * Equality is by userEvent and planSelect, not identity, so two instances holding the same
         * pair compare equal, like a data class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuickbooksPlans) return false
            return userEvent == other.userEvent && planSelect == other.planSelect
        }

        override fun hashCode(): Int {
            // This stays consistent with equals. A null field adds 0, so an instance with both
            // fields null hashes to 0.
            return (userEvent?.hashCode() ?: 0) * 31 + (planSelect?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "QuickbooksPlans(userEvent=$userEvent, planSelect=$planSelect)"
        }

        enum class UserEvent {
            Next,
            Later,
            Back
        }
    }

    // quickbooks purchase completed
    class QuickbooksPurchaseComplete protected constructor () : Event() {
        var planSelect: QuickbooksPlan? = null
            private set

        /**
         * Equality depends on planSelect alone, so two instances with the same plan, or both null,
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuickbooksPurchaseComplete) return false
            return planSelect == other.planSelect
        }

        override fun hashCode(): Int {
            return planSelect?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "QuickbooksPurchaseComplete(planSelect=$planSelect)"
        }
    }

    enum class QuickbooksPlan {
        Annual,
        Monthly
    }

    // Financing Settings View Log

    object FinancingSettingsClicked : Event()
    object FinancingLearnMoreClicked : Event()
    object FinancingGetStartedClicked : Event()
    object FinancingShareMenuClicked : Event()

    class FinancingShareOptionClicked(
        val type: ShareType
    ) : Event() {
        enum class ShareType {
            Sms,
            Email
        }
    }

    class FinancingShared(
        val type: ShareType
    ) : Event() {
        enum class ShareType {
            Sms,
            Email
        }
    }

    class FinancingPrompt(
        val source: Source,
        val selection: Selection
    ) : Event() {
        enum class Source {
            SETTINGS,
            DOCUMENT
        }
        enum class Selection {
            CANCEL,
            YES
        }
    }

    class FinancingBrochureClicked : Event()

    /**
     * This ShareType is a separate type from the ones in FinancingShareOptionClicked and
     * FinancingShared. Their values cannot be passed between these events.
     */
    class FinancingBrochueShareClicked(val type: ShareType) : Event() {
        enum class ShareType {
            Sms,
            Email
        }
    }

    // Payments events

    sealed class PaymentsPrompt(val screen: Screen) : Event() {
        class Exposed(screen: Screen) : PaymentsPrompt(screen)
        class EnabledClicked(screen: Screen) : PaymentsPrompt(screen)
        class DisabledClicked(screen: Screen) : PaymentsPrompt(screen)
        /**
         * Each screen carries its own string value, which stays separate from the constant's name.
         */
        enum class Screen(val value: String) {
            EDIT_INVOICE("edit_invoice"),
            INVOICE_PAYMENTS("invoice_payments"),
            PAYMENTS_TAB("payments_tab"),
            SEND_EMAIL("send_email")
        }
    }

    // Quickbooks sync status
    class InvoiceQuickbooksSyncClicked : Event()

}
