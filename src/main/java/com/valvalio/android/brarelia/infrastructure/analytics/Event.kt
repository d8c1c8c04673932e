/*
 * Declares the hierarchy of analytics events under the sealed class Event: each nested subclass or
 * object is one event kind, and its constructor values are the properties that event carries.
 * Related events share sealed families, some of which store docId, documentType or source in the
 * family base so handlers can read them without matching the exact subtype. Many nested enums
 * override toString or add a naming method, so their string form is a lowercase or fixed label
 * instead of the constant name. Because Event and its families are sealed, a when over them with
 * no else branch stops compiling until each new subtype gets a branch.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

import java.util.Locale
import java.math.BigDecimal
import java.io.Serializable

/**
 * Event declares no properties of its own, so anything an event kind carries is either on the
 * concrete class or on its family base. Data classes here compare by value, plain classes by
 * identity, and objects are single instances, which matters when events are compared in tests or
 * stored in sets.
 */
sealed class Event {
    /**
     * The source parameter is only a constructor argument here and is not stored on the base, so
     * code holding a PayPalHelpSectionBIEvents must match a subclass to read source. The
     * subclasses are data classes: two LiveChatClicked(Source.PAYPAL_INTRO) instances are equal
     * and hash alike.
     */
    sealed class PayPalHelpSectionBIEvents(source: Source) : Event() {

        enum class Source {
            PAYPAL_INTRO,
            PAYPAL_STEPS,
            PAYPAL_SETTINGS,
            PAYPAL_DASHBOARD;

            /**
             * Lowercases the constant name with the default locale, so PAYPAL_SETTINGS prints as
             * paypal_settings in string templates and anywhere else toString is used; code that
             * needs the exact constant must use name instead.
             */
            override fun toString(): String {
                return this.name.lowercase(Locale.getDefault())
            }
        }

        data class LiveChatClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
        data class PayPalFAQClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
        data class PayPalPhoneClicked(val source: Source) : PayPalHelpSectionBIEvents(source)
    }

    /**
     * Follows the same pattern as the help-section family: source goes only to the constructor,
     * and each data-class subclass keeps its own copy, so viewed and clicked events with the same
     * Source compare equal only within their own type.
     */
    sealed class PayPalRiskHoldBIEvents(source: Source) : Event() {

        enum class Source {
            DOC_EDIT,
            PAYPAL_SETTINGS,
            PAYPAL_ONBOARDING;

            /**
             * DOC_EDIT prints as doc_edit and PAYPAL_ONBOARDING as paypal_onboarding. This enum is
             * distinct from PayPalHelpSectionBIEvents.Source, even though both have a
             * PAYPAL_SETTINGS constant.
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
        /**
         * Unlike the Source enums in this file, Action keeps the default toString, so MARK_AS_DONE
         * prints in upper case exactly as declared.
         */
        enum class Action { CTA, MARK_AS_DONE }

        /**
         * step is free text and nothing here limits its values; the two sibling events carry an
         * Action instead.
         */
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
        object Viewed : PayPalOverlay()
        object Clicked : PayPalOverlay()
    }

    /**
     * Every subclass stores its own source String and is a data class, while the base stores
     * nothing, so events of different subtypes never compare equal even when their source matches.
     */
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

    /**
     * The subclasses are plain classes rather than data classes, so two
     * ReportsEstimateClicked(Source.DASHBOARD) instances are not equal. A comparison in a test has
     * to check the type and the source property instead of using ==.
     */
    sealed class ReportsBIEvent(source: Source) : Event() {
        enum class Source {
            DASHBOARD,
            MANAGE;

            /**
             * DASHBOARD prints as dashboard and MANAGE as manage.
             */
            override fun toString(): String {
                return this.name.lowercase(Locale.getDefault())
            }
        }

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


    /**
     * The constants are already declared in lower case, so their default toString gives sms or
     * email without an override. This enum is shared by the change-order and work-order send
     * events.
     */
    enum class DocumentSentMethod {
        sms, email
    }

    /**
     * A saved restore carries the docId of the document that was kept, while a discard is a
     * singleton with no id.
     */
    sealed class AutoRestoreDraftDocumentEvent : Event() {
        class RestoredDocumentSaved(
            val docId: Long
        ) : AutoRestoreDraftDocumentEvent()

        object RestoredDocumentDiscarded : AutoRestoreDraftDocumentEvent()
    }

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
     * docId and documentType are stored here as properties, so any ChangeOrderBIEvent exposes
     * them. Each subclass only forwards the two values, and the two send-related subclasses also
     * keep a DocumentSentMethod.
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

        /**
         * documentSentMethod is the third constructor argument here, after docId and documentType.
         * The work-order send events take their method first, so positional calls to the two
         * families are not interchangeable.
         */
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
            enum class Type {
                CONTRACTOR,
                HOME_OWNER;

                /**
                 * super.toString() on an enum returns its name, which is then lowercased:
                 * HOME_OWNER becomes home_owner.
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

    /**
     * Only DocumentSectionsPopupViewed is a singleton; the other two carry a Boolean and are plain
     * classes that compare by identity.
     */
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
     * docId is nullable here, so a SectionsSaved can be built before the document has an id; count
     * is passed through unchecked.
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
     * source is stored on this base, so every rating prompt event exposes it. The five subclasses
     * differ only by their type.
     */
    sealed class RatingsPromptBIEvent(val source: String) : Event() {
        class RatingPromptPositiveClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptNegativeClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptPlayStoreClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptSendFeedbackClicked(source: String) : RatingsPromptBIEvent(source)
        class RatingPromptViewed(source: String) : RatingsPromptBIEvent(source)
    }

    sealed class LicenseInsuranceEvent : Event() {
        enum class DocumentType {
            LICENSE, INSURANCE;

            /**
             * LICENSE prints as license and INSURANCE as insurance; AttachmentType below
             * lowercases PHOTO and ATTACHMENT in the same way.
             */
            override fun toString() =
                super.toString().lowercase(Locale.getDefault())
        }

        enum class AttachmentType {
            PHOTO, ATTACHMENT;

            override fun toString() =
                super.toString().lowercase(Locale.getDefault())
        }

        /**
         * AddClicked and Deleted carry only the document kind, while Added and
         * AddAttachmentClicked also carry the AttachmentType.
         */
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

    /**
     * source is stored on the base, so every web-presence event exposes it. The nested enums keep
     * the default toString and add toName instead.
     */
    sealed class WebPresenceBIEvents(val source: Source) : Event() {

        enum class Source {
            LINK, DEFAULT;

            /**
             * Because toString is not overridden, a string template prints LINK, while toName()
             * returns link; Links.toName() below turns YELP into yelp in the same way.
             */
            fun toName() =
                this.toString().lowercase(Locale.getDefault())
        }

        enum class Links {
            WEBSITE, FACEBOOK, GOOGLE, INSTAGRAM, YELP;

            fun toName() =
                this.toString().lowercase(Locale.getDefault())
        }

        class WebSocialPopupViewed(source: Source) : WebPresenceBIEvents(source)

        /**
         * content is free text. WebSocialSaved and WebSocialLinkError carry the same three values
         * but are separate types.
         */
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


    /**
     * The login outcome has three cases, while UserRegistrationOutcome below has only Success and
     * Fail, so the two enums cannot be swapped.
     */
    enum class UserLoginOutcome {
        Success, Fail, MalformedCredentials
    }
    class UserLogin(val outcome: UserLoginOutcome): Event()

    enum class UserRegistrationOutcome {
        Success, Fail
    }
    class UserRegistration(val outcome: UserRegistrationOutcome): Event()

    class ProcessedPaymentsEnabledInvoiceIssued(val invoice_id: Long, val processed_payments_enabled: Boolean): Event()

    /**
     * The only constant is Save. InvoiceSaved is the only shown user of this enum, through its
     * click property.
     */
    enum class DocEditScreenOutcome {
        Save
    }



    sealed class MainTabClick: Event() {
        class ActivityFeed(val badged: Boolean): MainTabClick()
        class Payments(val source: String): MainTabClick()
    }

    /**
     * estimateId and status are stored on the base and forwarded unchanged by both subclasses.
     * status is a free String.
     */
    sealed class EstimateStatusBarEvent(val estimateId: Long, val status: String) : Event() {
        class EstimateStatusBarClicked(estimateId: Long, status: String) : EstimateStatusBarEvent(estimateId, status)
        class EstimateStatusBarSelected(estimateId: Long, status: String) : EstimateStatusBarEvent(estimateId, status)
    }



    sealed class EstimateTabListViewed: Event() {
        object EstimatePendingListViewed: EstimateTabListViewed()
        object EstimateApprovedListViewed: EstimateTabListViewed()
        object EstimateDeclinedListViewed: EstimateTabListViewed()
    }




    /**
     * documentType is nullable on the base only because WorkOrderDocumentEditTooltipViewed passes
     * docId 0L and documentType null; every other subclass requires a non-null documentType.
     */
    sealed class WorkOrderBIEvent(val docId: Long, val documentType: String?) : Event(){
        class WorkOrderButtonViewed(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)

        class WorkOrderDocumentEditTooltipViewed protected constructor(): WorkOrderBIEvent(0L, null)

        class WorkOrderButtonClicked(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        /**
         * method is the first constructor argument in both send events here, ahead of docId and
         * documentType.
         */
        class WorkOrderSentButtonClicked(val method: DocumentSentMethod, docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        class WorkOrderPrintButtonClicked(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        class WorkOrderSent(val method: DocumentSentMethod, docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
    }

    sealed class PaymentSignupReminderBIEvent: Event() {
        class PaymentSignupReminderViewed: PaymentSignupReminderBIEvent()
        class PaymentSignupReminderXClicked: PaymentSignupReminderBIEvent()
        class PaymentSignupReminderCtaClicked: PaymentSignupReminderBIEvent()

        /**
         * source starts as null and has a private setter, so only code in this sealed class body
         * can assign it. None of the three subclasses declares its own fields.
         */
        var source: String? = null
            private set
    }

    /**
     * ItemsListViewed and ItemsListViewStyleChanged share this enum, which keeps the default
     * upper-case toString.
     */
    enum class ViewStyle { COMPACT, EXPANDED }
    class ItemsListViewed(val viewStyle: ViewStyle) : Event()
    class ItemsListViewStyleChanged(val changedTo: ViewStyle) : Event()

    sealed class DocumentPreviewTypeBIEvent: Event() {
        class MobileViewSelected: DocumentPreviewTypeBIEvent()
        class DesktopViewSelected: DocumentPreviewTypeBIEvent()
    }

    /**
     * All four values are stored on the base, so Save and Click differ only by their type. Outcome
     * uses the default toString, so it prints On or Off.
     */
    sealed class PaymentToggle(
            val documentType: String,
            val documentId: Long?,
            val paymentMethod: String,
            val outcome: Outcome,
    ): Event() {
        enum class Outcome { On, Off }
        class Save(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PaymentToggle.Outcome,
        ): PaymentToggle(documentType, documentId, paymentMethod, outcome)
        class Click(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PaymentToggle.Outcome
        ): PaymentToggle(documentType, documentId, paymentMethod, outcome)
    }

    /**
     * Unlike PaymentToggle, this family also stores a saved flag, which the subclass fixes.
     * documentType is private, so it cannot be read from outside the class.
     */
    sealed class PayPalPaymentToggle(
            private val documentType: String,
            val documentId: Long?,
            val paymentMethod: String,
            val outcome: Outcome,
            val saved: Boolean,
    ): Event() {
        enum class Outcome { On, Off }
        // Toggled on the edit screen but not saved yet
        class Click(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PayPalPaymentToggle.Outcome
        ): PayPalPaymentToggle(documentType, documentId, paymentMethod, outcome, false)
        /**
         * Save always passes saved = true and Click always passes false, so the flag and the
         * subclass type never disagree.
         */
        class Save(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PayPalPaymentToggle.Outcome
        ): PayPalPaymentToggle(documentType, documentId, paymentMethod, outcome, true)
    }

    data class ActivityFeedItemClick(
        val actionName: String,
        val actionType: String,
        val documentId: Long?,
        val documentType: String?
    ) : Event() {
        enum class ActionType {
            PRIMARY, SECONDARY;
            /**
             * PRIMARY prints as primary. The actionType property is a plain String, so the
             * constructor does not tie it to this enum.
             */
            override fun toString(): String = super.toString().lowercase(Locale.getDefault())
        }
    }

    /**
     * click is a DocEditScreenOutcome, which has a single constant, so every InvoiceSaved carries
     * Save there.
     */
    data class InvoiceSaved(
        val click: DocEditScreenOutcome,
        val invoiceId: Long,
        val processedPaymentsEnabled: Boolean,
        val amountType: String?,
    ): Event()

    data class DocumentSaved(
        val documentId: Long?,
        val documentType: String,
        val hasBillingAddress: Boolean,
        val hasServiceAddress: Boolean,
    ): Event()


    /**
     * depositAmount and totalAmount take part in this data class's equals, and BigDecimal.equals
     * also compares scale, so amounts of 1.0 and 1.00 make two otherwise identical events unequal.
     */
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

    /**
     * screenNumber is passed through unchecked, and click records which button closed or advanced
     * that screen.
     */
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

    /**
     * paymentMethodNameAndState maps each payment method name to a Boolean state.
     * ccPaymentsToggledOn records a three-way answer in its own nested enum.
     */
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
         * Computed once at construction. BigDecimal.toInt drops the fraction, so a total of
         * 5000.99 becomes 5000, which is not above 5000 and gives false, while 5001 gives true and
         * a null total counts as 0.
         */
        val hoFiRecommended = (total?.toInt() ?: 0) > 5000
    }

    class PaymentsInvoiceSentForAttribution(private val invoiceId: Long?) : Event()

    class CreditCardToggleOnSendEmail : Event()
    class FinancingToggleOnSendEmail : Event()

    enum class PaymentsCarouselVariant { A, B;

        /**
         * A prints as a and B prints as b. WePayCarouselData.uiSource holds this enum.
         */
        fun toInternalName(): String = toString().toLowerCase(Locale.getDefault())
    }

    /**
     * This is not an Event. It is the payload stored in PaymentsCarousel.data, and its two
     * variants both expose screenNumber and source.
     */
    sealed class PaymentsCarouselData {

        abstract val screenNumber: Int

        abstract val source: String?

        class WePayCarouselData protected constructor() : PaymentsCarouselData() {
            // source is fixed at null and screenNumber at 0. campaign and uiSource start at 0 and
            // null and can be assigned only inside this class.
            override val source: String? = null

            override val screenNumber: Int = 0

            var campaign: Int = 0
                private set

            var uiSource: PaymentsCarouselVariant? = null
                private set

            // equals, hashCode and toString all cover the same four properties, so a new property
            // has to be added to all three together. With every property at its initial value,
            // each step of the hashCode computation gives 0, so the hash is 0.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is WePayCarouselData) return false
                return source == other.source && screenNumber == other.screenNumber &&
                    uiSource == other.uiSource && campaign == other.campaign
            }

            override fun hashCode(): Int {
                var result = source?.hashCode() ?: 0
                result = 31 * result + screenNumber
                result = 31 * result + (uiSource?.hashCode() ?: 0)
                return 31 * result + campaign
            }

            override fun toString() =
                "WePayCarouselData(source=$source, screenNumber=$screenNumber, uiSource=$uiSource, campaign=$campaign)"
        }

        /**
         * The messaging default of soft takes part in this data class's equals and hashCode like
         * the other three properties.
         */
        data class PayPalCarouselData(
            override val source: String,
            override val screenNumber: Int,
            val wePayUser: Boolean,
            val messaging: String = "soft"
        ) : PaymentsCarouselData()
    }

    /**
     * data is stored on the base, so any carousel event exposes its payload. The primary
     * constructor accepts any PaymentsCarouselData, but every subclass shown goes through the
     * private secondary constructor.
     */
    sealed class PaymentsCarousel(val data: PaymentsCarouselData) : Event() {

        // Carousel events are reported with PayPal carousel data
        private constructor(source: String, screenNumber: Int, wePayUser: Boolean) :
            this(PaymentsCarouselData.PayPalCarouselData(source, screenNumber, wePayUser))

        /**
         * View and CtaClick forward their three arguments, so data ends up as
         * PayPalCarouselData(source, screenNumber, wePayUser) with messaging left at soft.
         */
        class View(source: String, screenNumber: Int, wePayUser: Boolean) :
            PaymentsCarousel(source, screenNumber, wePayUser)

        class CtaClick(source: String, screenNumber: Int, wePayUser: Boolean) :
            PaymentsCarousel(source, screenNumber, wePayUser)

        /**
         * TosClick and CloseClick forward fixed values, including screen number 0 and wePayUser
         * false, rather than taking arguments.
         */
        class TosClick protected constructor() :
            PaymentsCarousel("", 0, false)

        class CloseClick protected constructor() :
            PaymentsCarousel("", 0, false)
    }

    /**
     * count is stored on the base, so both subclasses expose it. Selected also carries
     * selectedIndex, which the constructor does not check against count.
     */
    sealed class EmailAutoComplete(val count: Int) : Event() {

        class Viewed(count: Int) :
            EmailAutoComplete(count)

        class Selected(count: Int, val selectedIndex: Int) :
            EmailAutoComplete(count)
    }

    /**
     * source is not stored on this base. PaymentReminderEmail keeps its own copy, and
     * TRANSACTION_LIST prints as transaction_list through the override below.
     */
    sealed class PaymentReminderSent(source: Source) : Event() {

        enum class Source {
            DASHBOARD,
            TRANSACTION_LIST,
            ACTIVITY_FEED;

            override fun toString() =
                name.toLowerCase(Locale.getDefault())
        }

        class PaymentReminderEmail(
            val docId: Long?,
            val source: Source
        ) : PaymentReminderSent(source)
    }

    /**
     * click starts as null and both numbers start at 0. Each has a private setter, so only code
     * inside this class can change them.
     */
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

        /**
         * Outcome and Variant use the default toString, so they print as declared, for example
         * PrimaryCta or B.
         */
        enum class Outcome {
            PrimaryCta,
            SecondaryCta,
            Close
        }
    }

    /**
     * paymentMethod is nullable, while isDefaultOn is always present.
     */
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
         * An empty companion object lets extension functions be declared on Notification.Companion
         * and called as Notification.name(); the FTUF classes below declare their companions in
         * the same way.
         */
        companion object
    }

    data class MarkupDialogOpened(
        val docId: Long?,
        val documentType: String
    ) : Event()


    //** Settings screen events **//

    object SettingsOpened : Event()

    class AiSettingsToggle(
        val docType: String,
        val itemName: String,
        val toggleType: String,  // "action_cell_toggle" or "action_review_toggle"
        val isOn: Boolean
    ) : Event() {
        /**
         * cell and review each fill toggleType with a fixed string and pass the other three
         * arguments through unchanged. The public constructor still accepts any toggleType.
         */
        companion object {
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
        /**
         * These are plain vals on the companion rather than const, so from Java they are read
         * through companion getters. actionType is a String, so these values are not enforced.
         */
        companion object {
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
        /**
         * The six constants are plain strings. screenType, completed and outcome are unrestricted
         * String parameters, so nothing here checks them against these values.
         */
        companion object {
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
     * InvoicePrinted and EstimatePrinted are data classes that compare by id, while
     * DocumentPrinted above is a plain class that compares by identity.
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
        /**
         * Runs on every construction: page 0 or a negative page throws IllegalArgumentException
         * with this message, and page 1 passes.
         */
        init {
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
     * MarkupDialogClosed.outcome holds this enum. Set, Removed and Cancel print as declared.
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

    /**
     * amount is non-null here, while DepositSaved below also records the document total and
     * whether payments are on.
     */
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

    /**
     * direction is a free String, and page and iteration are passed through unchecked.
     */
    class FtufCarouselTrack(
        val direction: String,
        val page: Int,
        val iteration: Int
    ) : Event() {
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
        /**
         * These subclasses are classes with empty constructors rather than objects, so each
         * construction creates a new instance and two instances are never equal.
         */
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
        /**
         * GetStarted and Later print as declared. QuickbooksPlans.UserEvent is a separate type,
         * even though it also has a Later constant.
         */
        enum class UserEvent {
            GetStarted,
            Later
        }
    }

    // quickbooks plans & pricing
    class QuickbooksPlans protected constructor ()
        : Event() {
        /**
         * userEvent and planSelect both start as null and can be set only inside this class. The
         * hand-written equals, hashCode and toString below cover exactly these two properties.
         */
        var userEvent: QuickbooksPlans.UserEvent? = null
            private set
        var planSelect: QuickbooksPlan? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuickbooksPlans) return false
            return userEvent == other.userEvent && planSelect == other.planSelect
        }

        /**
         * A null property contributes 0, so an instance with both properties null hashes to 0, and
         * one with only planSelect set hashes to planSelect's hash.
         */
        override fun hashCode(): Int {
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
        /**
         * Equality, hashing and toString depend only on planSelect, so two instances whose
         * planSelect is still null are equal.
         */
        var planSelect: QuickbooksPlan? = null
            private set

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

    /**
     * QuickbooksPlans and QuickbooksPurchaseComplete both reference this enum through planSelect.
     */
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
        /**
         * FinancingShareOptionClicked, FinancingShared and FinancingBrochueShareClicked each
         * declare their own ShareType. The constants look the same, but a value of one type cannot
         * be passed to another.
         */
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
        /**
         * Source and Selection keep the default toString, so they print in upper case.
         */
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

    class FinancingBrochueShareClicked(val type: ShareType) : Event() {
        enum class ShareType {
            Sms,
            Email
        }
    }

    // Payments events

    sealed class PaymentsPrompt(val screen: Screen) : Event() {
        /**
         * screen is stored on the base, so every PaymentsPrompt exposes it, and the three
         * subclasses differ only by type.
         */
        class Exposed(screen: Screen) : PaymentsPrompt(screen)
        class EnabledClicked(screen: Screen) : PaymentsPrompt(screen)
        class DisabledClicked(screen: Screen) : PaymentsPrompt(screen)
        /**
         * Each constant carries its label in value, and toString is not overridden. A string
         * template prints PAYMENTS_TAB, while screen.value gives payments_tab.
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


    /**
     * source is not stored on this base. InvoiceStarted and EstimateStarted each keep their own
     * copy, and it prints as dashboard or list.
     */
    sealed class NewDocument(source: Source) : Event() {
        class InvoiceStarted(val source: Source) : NewDocument(source)
        class EstimateStarted(val source: Source) : NewDocument(source)

        enum class Source {
            DASHBOARD, LIST;

            override fun toString() = name.lowercase(Locale.getDefault())
        }
    }

    class EstimateQuickbooksSyncClicked : Event()

    /**
     * The four subclasses have the same shape, total plus source, and differ only by payment kind.
     * source is kept on each subclass rather than on the base.
     */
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
         * The when covers both constants with no else, so adding a ListSource constant fails to
         * compile until it gets a label. Clients maps to the singular client.
         */
        fun toEventPropertyName() = when(this) {
            Clients -> "client"
            Items -> "item"
        }
    }

    /**
     * source starts as null and is the only property used by equals, hashCode and toString, so two
     * instances with the same source are equal.
     */
    class SyncToQuickbooksCtaClicked protected constructor() : Event() {
        var source: ListSource? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SyncToQuickbooksCtaClicked && source == other.source
        }

        override fun hashCode() = source?.hashCode() ?: 0

        override fun toString() = "SyncToQuickbooksCtaClicked(source=$source)"
    }

    /**
     * source is stored on the base, and both banner events use the ListSource enum declared above.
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

    /**
     * DeclineClicked is a singleton that can be matched with ==, while Exposed, CtaClicked and
     * FaqClicked are classes that need an is check.
     */
    sealed class ReserveLimitWarningEvent(): Event() {
        class Exposed: ReserveLimitWarningEvent()
        class CtaClicked: ReserveLimitWarningEvent()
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

    /**
     * remainingPercent is a BigDecimal inside a data class, so its scale takes part in equality.
     * amountType is nullable and deposit is a separate flag.
     */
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
         * stage starts as null and can be set only inside this class. Its Stage enum is declared
         * on PaymentTabEvent, not on ManageAccountClicked.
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

    /**
     * source is kept on RecordPaymentClicked rather than on the base, and TRANSACTION_LIST prints
     * as transaction_list.
     */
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

    /**
     * This Source is a different type from PaymentReminderSent.Source, even though both declare
     * DASHBOARD, TRANSACTION_LIST and ACTIVITY_FEED.
     */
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

    sealed class AttachmentEvent : Event() {

        /**
         * DOCUMENT_EDIT is the only constant and prints as document_edit. Only AddClicked carries
         * a Source.
         */
        enum class Source {

            DOCUMENT_EDIT;

            override fun toString() = super.toString().toLowerCase(Locale.getDefault())
        }

        class AddClicked(val source: Source, val documentType: String, val documentId: Long?) : AttachmentEvent()

        class FilePickerClicked(val documentType: String, val documentId: Long?) : AttachmentEvent()

        /**
         * fileSize is a Long and documentId is nullable, which matches the other attachment
         * events.
         */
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
     * source and tier are nullable on the base because MySubscriptionViewed passes null for both,
     * while SettingsViewed requires both. Tier prints as pro or elite.
     */
    sealed class SaasSubscriptionEvent(val source: String?, val tier: Tier?) : Event() {

        enum class Tier {
            PRO,
            ELITE;

            override fun toString() = super.toString().toLowerCase(Locale.getDefault())
        }

        class SettingsViewed(source: String, tier: Tier) : SaasSubscriptionEvent(source, tier)

        class MySubscriptionViewed protected constructor() : SaasSubscriptionEvent(null, null)

        /**
         * The toString above is a when over the sealed subtypes with no else, so every new subtype
         * needs a branch before the code compiles. ESTIMATE_SENT_ACTIVATION and
         * INVOICE_SENT_ACTIVATION both print activation, so the string alone cannot tell them
         * apart.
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
             * PRO_LINK and ELITE_LINK are classes, not objects, so the is checks in toString match
             * any instance. PRO_LINK("banner") prints banner. Neither class overrides equals, so
             * two instances with the same source are not equal.
             */
            class PRO_LINK(val source: String = "") : Source()

            class ELITE_LINK(val source: String = "") : Source()

            object QUICKBOOKS_TAB : Source()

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


    sealed class PayPal : Event() {
        /**
         * checked is private and cannot be read from outside. source defaults to PAYMENT_SETTINGS,
         * which prints as payment_settings.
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
         * PayPalPopupClicked takes a free String source, while PayPalPopupViewed and the banner
         * events take the Source enum below.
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
             * Each label is a literal, so renaming a constant does not change its printed string.
             * The when has no else, so a new constant needs a label.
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
     * The default toString is kept, so a reason prints as its constant name, for example
     * FOUND_ALTERNATIVE.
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
        /**
         * details is nullable and reason is required, so OTHER or any other constant can be
         * recorded with no text.
         */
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
         * source starts as null and can be set only inside this class.
         */
        class NewIntroViewed protected constructor() : BrareliaProEliteEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set
        }
    }

    /**
     * Each class here is a separate type from its namesake in BrareliaProEliteEvent, so a handler
     * must match both families to cover both.
     */
    sealed class BrareliaProEvent : Event() {
        class NewIntroViewed protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set
        }

        /**
         * documentType defaults to null, so callers may leave it out.
         */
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
         * source is private and defaults to SaasSubscriptionEvent.Source.SETTINGS, whose toString
         * is settings.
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

        /**
         * Carries only graceDaysLeft, like IntroCtaClicked in this family, while the
         * BrareliaProEliteEvent counterpart also carries graceDays.
         */
        class IntroSecondaryCtaClicked(
            val source: SaasSubscriptionEvent.Source,
            val graceDaysLeft: Int
        ) : BrareliaProEvent()

        /**
         * source starts as null and graceDaysLeft as 0, and both can be set only inside this
         * class.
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

        class IntroViewed protected constructor() : BrareliaProEvent() {
            var source: SaasSubscriptionEvent.Source? = null
                private set

            var documentType: String? = null
                private set
        }
    }

    sealed class FreeTutorial : Event() {
        object GetStartedClicked : FreeTutorial()
        object SkipTutorialClicked : FreeTutorial()

        object TutorialHelpfulYesClicked : FreeTutorial()
        object TutorialHelpfulNoClicked : FreeTutorial()

        class FreeTutorialLeaveEvent(val step: Int) : FreeTutorial()
    }

    /**
     * documentId is a String here, unlike the Long ids used by most document events in this file.
     */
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
         * entryPath is a plain String here, while the list-view and empty-state events take the
         * EntryPath enum.
         */
        class SignUpForPaymentsModalViewed(val monthlyDocsRemaining: Int, val accountAge: Int, val entryPath: String) : UsageLimitBIEvent()
        class SignUpForPaymentsModalGetStartedCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class SignUpForPaymentsModalUpgradeToProCtaClicked(val monthlyDocsRemaining: Int, val accountAge: Int) : UsageLimitBIEvent()
        class DocPreviewGetUnlimitedDocumentsBannerClicked(
            val monthlyDocsRemaining: Int,
            val accountAge: Int,
            val documentType: DocumentType
        ) : UsageLimitBIEvent()
        enum class DocumentType {
            ESTIMATE, INVOICE;

            // Unlike most enums in this file, the labels are capitalized: ESTIMATE prints Estimate
            // and INVOICE prints Invoice.
            override fun toString(): String = when (this) {
                ESTIMATE -> "Estimate"
                INVOICE -> "Invoice"
            }
        }
        enum class EntryPath {
            ESTIMATES, INVOICES;

            /**
             * Plural and capitalized: ESTIMATES prints Estimates. The when has no else, so a new
             * constant needs a label.
             */
            override fun toString(): String = when (this) {
                ESTIMATES -> "Estimates"
                INVOICES -> "Invoices"
            }
        }
    }

    /**
     * MarkupType and Platform are declared directly on Event rather than on this family.
     * markupValue and the ids are plain Strings.
     */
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

    enum class MarkupType {
        PERCENT, DOLLAR;

        /**
         * PERCENT prints percent and DOLLAR prints dollar. The when covers both constants with no
         * else branch.
         */
        override fun toString(): String = when (this) {
            PERCENT -> "percent"
            DOLLAR -> "dollar"
        }
    }
    enum class Platform {
        ANDROID;

        /**
         * ANDROID is the only constant and prints android, so every markup event built with it
         * reports the same platform.
         */
        override fun toString(): String = when (this) {
            ANDROID -> "android"
        }
    }

    /**
     * Most rewards events are singletons. RewardsCreditCardCompleted stores a cardType String and
     * a cardCount that nothing here checks.
     */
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
