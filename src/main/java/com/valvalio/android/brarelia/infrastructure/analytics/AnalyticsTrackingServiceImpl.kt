/*
 * Turns the app's analytics `Event` and `Screen` values into Segment track and screen calls.
 * `sendEvent` matches the event's subtype in one large `when` expression to build an event name
 * and a Segment `Properties` map. It logs the result at verbose level, then passes the name and
 * map to the injected `SegmentAnalyticsService`. `sendScreen` does the same for `Screen` values
 * through `screen`, while `identify` and `reset` forward user identity changes to the same
 * service. Shared helpers build repeated property sets: `putDocumentId` and `putCarouselData`
 * extend `Properties`, `getRatingsPromptProperties` builds a whole `SegmentEvent`, and `parseBool`
 * writes booleans as "on" or "off". The class keeps no state besides the service reference.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

import com.valvalio.android.logging.log
import com.segment.analytics.Properties
import java.util.Locale

/**
 * Each public method ends in at most one call on `segmentAnalyticsService`. `sendEvent`,
 * `sendScreen` and `reset` always make exactly one call, and `identify` makes one or none. A
 * mapping step that throws, such as a `!!` meeting null, stops before that call, so no partly
 * built event is sent.
 */
class AnalyticsTrackingServiceImpl(private val segmentAnalyticsService: SegmentAnalyticsService) : AnalyticsTrackingService {

    /**
     * Picks the service overload by which arguments are present. With both id and email it calls
     * `identify(id, email)`; with an id alone it calls `identify(id)`. A null id sends nothing,
     * even when an email is given, because neither branch matches and this statement-form `when`
     * has no `else`.
     */
    override fun identify(id: Long?, email: String?) {
        when {
            id != null && email != null -> segmentAnalyticsService.identify(id, email)
            id != null -> segmentAnalyticsService.identify(id)
        }
    }

    /**
     * Writes `docId` under "document_id" and returns the same receiver, so it can sit inside a
     * `putValue` chain. It does not skip a null id: the value goes to `putValue` as is. The
     * `ActivityFeedItemClick` branch instead leaves its metadata keys out when they are null.
     */
    private fun Properties.putDocumentId(docId: Long?): Properties = putValue("document_id", docId)

    /**
     * Shared by the `PaymentsCarousel` event branch and the `PaymentsOptInCarousel` screen, so
     * both report the same keys for one carousel. WePay data fills source, ui_version, campaign
     * and screen_number. PayPal data sends `screenNumber` under "page" and `wePayUser` under
     * "payments_user". ui_version is null when `uiSource` is null, because of the safe call. The
     * `when` has no `else`, so a new `PaymentsCarouselData` subtype must add a branch here.
     */
    private fun Properties.putCarouselData(paymentsCarouselData: Event.PaymentsCarouselData): Properties = when (paymentsCarouselData) {
        is Event.PaymentsCarouselData.WePayCarouselData -> this
            .putValue("source", paymentsCarouselData.source)
            .putValue("ui_version", paymentsCarouselData.uiSource?.toInternalName())
            .putValue("campaign", paymentsCarouselData.campaign)
            .putValue("screen_number", paymentsCarouselData.screenNumber)

        is Event.PaymentsCarouselData.PayPalCarouselData -> this
            .putValue("source", paymentsCarouselData.source)
            .putValue("page", paymentsCarouselData.screenNumber)
            .putValue("payments_user", paymentsCarouselData.wePayUser)
            .putValue("messaging", paymentsCarouselData.messaging)
    }

    /**
     * Builds a `SegmentEvent` (a name plus `Properties`) for the event, then logs and tracks it.
     * Families of subtypes, such as `PaymentTabEvent` or `ChangeOrderBIEvent`, are handled by an
     * inner `when` over the same `event`, smart-cast to the family type. Branches are tested top
     * to bottom and the first match wins, so reordering matters only where one listed type is a
     * subtype of another. Most values are written with `putValue`. Booleans go through `parseBool`
     * in some branches and raw in others, so check the branch before assuming a format.
     */
    override fun sendEvent(event: Event) {
        // Assigned from an exhaustive `when`, so biData is never null. An event with no branch of
        // its own is tracked under its class name.
        val biData = when (event) {
            is Event.UserLogin -> SegmentEvent(
                    "User Login",
                    Properties().putValue(
                            "outcome",
                            when (event.outcome) {
                                // Each outcome becomes a lowercase label. The `when` is a property
                                // value and has no `else`, so a new `UserLoginOutcome` needs a
                                // label here or the build fails.
                                Event.UserLoginOutcome.Success -> "success"
                                Event.UserLoginOutcome.Fail -> "fail"
                                // Malformed credentials are reported as their own outcome, apart
                                // from "fail", and the label contains a space.
                                Event.UserLoginOutcome.MalformedCredentials -> "malformed credentials"
                            }
                    )
            )

            is Event.UserRegistration -> SegmentEvent(
                    "User Sign-up",
                    Properties().putValue(
                            "outcome",
                            when (event.outcome) {
                                // Sign-up uses the same labelling pattern, with only success and
                                // fail.
                                Event.UserRegistrationOutcome.Success -> "success"
                                Event.UserRegistrationOutcome.Fail -> "fail"
                            }
                    )

            )

            is Event.MainTabClick -> {
                // A fresh map is made per call. Each tab subtype adds at most one key to it.
                val properties = Properties()

                // This inner `when` is a statement, so its `else` is optional. Tabs other than
                // ActivityFeed and Payments send an empty property map.
                when (event) {
                    is Event.MainTabClick.ActivityFeed -> {
                        // badged is the only property the activity feed tab adds.
                        properties.putValue("badged", event.badged)
                    }

                    is Event.MainTabClick.Payments -> {
                        // source is passed as the event holds it, with no `toString`.
                        properties.putValue("source", event.source)
                    }

                    else -> {
                        // no specific property
                    }
                }
                // Every `MainTabClick` subtype, Payments included, is tracked under
                // "activity_feed_tab_clicked". Tabs are told apart downstream only by which
                // property, if any, is present.
                SegmentEvent("activity_feed_tab_clicked", properties)
            }

            is Event.ActivityFeedItemClick -> {
                // The map is filled step by step rather than chained, because two of its keys are
                // conditional.
                val properties = Properties()

                // action_name and action_type are always written, whatever their values.
                properties.putValue("action_name", event.actionName)
                properties.putValue("action_type", event.actionType)
                // The two metadata keys are added only for non-null values. A null document id
                // leaves "metadata_document_id" out of the map, rather than writing it with null.
                event.documentId?.let { properties.putValue("metadata_document_id", it) }
                event.documentType?.let { properties.putValue("metadata_document_type", it) }

                // The name is fixed whatever the action type, so the action appears only in the
                // properties.
                SegmentEvent("activity_feed_action_clicked", properties)
            }

            is Event.ProcessedPaymentsEnabledInvoiceIssued -> SegmentEvent(
                    eventName = "Processed Payment Enabled Document Issued",
                    properties = Properties()
                            .putValue("invoice_id", event.invoice_id)
                            .putValue("processed payment enabled", event.processed_payments_enabled)

            )
            is Event.InvoiceSaved -> when (event.click) {
                // This `when` is the branch's value, so it must be exhaustive. With Save as the
                // only branch listed, a second `DocEditScreenOutcome` would need its own branch.
                // markup falls back to the string "none" when `amountType` is null, and pymnts is
                // "on" or "off" via `parseBool`. The keys here use spaces, as in "invoice id".
                Event.DocEditScreenOutcome.Save -> SegmentEvent(
                        "pymts invoice saved",
                        Properties()
                                .putValue("click", "save")
                                .putValue("invoice id", event.invoiceId)
                                .putValue("pymnts", event.processedPaymentsEnabled.parseBool())
                                .putValue("markup", event.amountType ?: "none")

                )
            }

            is Event.DocumentSaved -> SegmentEvent(
                    "document_saved",
                    Properties()
                            .run { putDocumentId(event.documentId) }
                            .putValue("document_type", event.documentType)
                            .putValue("billing_address_recorded", event.hasBillingAddress)
                            .putValue("service_address_recorded", event.hasServiceAddress)
            )

            is Event.PaymentsEnabledDocumentSaved -> SegmentEvent(
                "payments_enabled_document_saved",
                Properties()
                    .run { putDocumentId(event.documentId) }
                    .putValue("document_type", event.documentType)
                    .putValue("credit_card", event.creditCard)
                    .putValue("e_check", event.eCheck)
                    .putValue("deposit_amount", event.depositAmount)
                    .putValue("total_amount", event.totalAmount)

            )

            is Event.PaymentsTutorialDialog -> SegmentEvent(
                    "pymts tutorial dialog ${event.screenNumber}",
                    properties = Properties()
                            .putValue(
                                    "click", when (event.click) {
                                // The event name embeds `screenNumber`, so screen 2 is sent as
                                // "pymts tutorial dialog 2". campaign stays fixed at "ux iteration
                                // 1" whatever the screen. The click label comes from this four-way
                                // outcome mapping.
                                Event.PaymentsTutorialDialogOutcome.Back -> "back"
                                Event.PaymentsTutorialDialogOutcome.Next -> "next"
                                Event.PaymentsTutorialDialogOutcome.Close -> "close"
                                // GotIt is written with a space, "got it", matching the intro
                                // dialog below.
                                Event.PaymentsTutorialDialogOutcome.GotIt -> "got it"
                            }
                            )
                            .putValue("campaign", "ux iteration 1")
            )

            is Event.PaymentsIntroDialog -> SegmentEvent(
                    "pymts pitch dialog ${event.screenNumber}",
                    Properties()
                            .putValue(
                                    "click", when (event.click!!) {
                                // `event.click` is asserted non-null with `!!`; if it is null, a
                                // NullPointerException is thrown here and nothing is tracked.
                                // campaign is built by string concatenation, so a `uxIteration` of
                                // 3 gives "ux iteration 3".
                                Event.PaymentsIntroDialogOutcome.LearnMore -> "learn more"
                                Event.PaymentsIntroDialogOutcome.Back -> "back"
                                Event.PaymentsIntroDialogOutcome.Next -> "next"
                                Event.PaymentsIntroDialogOutcome.GotIt -> "got it"
                                Event.PaymentsIntroDialogOutcome.Later -> "later"
                                Event.PaymentsIntroDialogOutcome.TryOutNow -> "try out now"
                                // All seven intro outcomes map to lowercase labels with spaces.
                                Event.PaymentsIntroDialogOutcome.Enable -> "enable"
                            }
                            )
                            .putValue("campaign", "ux iteration " + event.uxIteration)
            )

            is Event.SettingsPaymentsDefaultToggle -> SegmentEvent(
                    "pymnts settings default toggle",
                    Properties()
                            .putValue("click", event.isDefaultOn.parseBool())
                            .putValue(
                                    "type", when (event.paymentMethod) {
                                "credit_card" -> "cc"
                                "e_check" -> "echq"
                                else -> event.paymentMethod
                            }
                            )
            )

            is Event.PaymentsTooltipTrack -> SegmentEvent("pymts tooltip",
                    Properties()
                            .putValue(
                                    "click", when (event.click) {
                                // Tooltip outcomes map to "dismissed" or "learn more". There is no
                                // "else", so a new outcome needs a label.
                                Event.PaymentsTooltipOutcome.Dismissed -> "dismissed"
                                Event.PaymentsTooltipOutcome.LearnMore -> "learn more"
                            }
                            )
            )

            is Event.PaymentToggle -> {
                // The document type decides both the event name and the id key. "estimate" gives
                // `estimate_pymnts_toggle` with `estimate_id`; any other value gives the invoice
                // pair.
                val (eventName, idTag) = when (event.documentType) {
                    "estimate" -> "estimate_pymnts_toggle" to "estimate_id"
                    else -> "invoice_pymnts_toggle" to "invoice_id"
                }

                // The chosen word becomes the property key for the outcome, not a value. A click
                // stores its on/off state under "click", and a save stores it under "save".
                val clickType = when (event) {
                    is Event.PaymentToggle.Click -> "click"
                    is Event.PaymentToggle.Save -> "save"
                }

                // Example: a Save on an estimate with outcome On gives the event
                // "estimate_pymnts_toggle" with estimate_id = documentId, type = paymentMethod and
                // save = "on".
                SegmentEvent(
                        eventName,
                        Properties()
                                .putValue(idTag, event.documentId)
                                .putValue("type", event.paymentMethod)
                                .putValue(
                                        clickType, when (event.outcome) {
                                    // This `when` must cover both `Outcome` values, because its
                                    // result is used as a property value.
                                    Event.PaymentToggle.Outcome.On -> "on"
                                    Event.PaymentToggle.Outcome.Off -> "off"
                                }
                                )
                )
            }

            is Event.PayPalPaymentToggle -> {
                // Destructuring a constant pair keeps the same shape as the `PaymentToggle`
                // branch, but here the name and the id key never vary.
                val (eventName, idTag) = "paypal_payments_toggle" to "doc_id"

                // As in `PaymentToggle`, the subtype picks the key that carries the on/off
                // outcome: "click" or "save".
                val clickType = when (event) {
                    is Event.PayPalPaymentToggle.Click -> "click"
                    is Event.PayPalPaymentToggle.Save -> "save"
                }

                // Same keys as `PaymentToggle`, with "doc_id" as the id key, plus "saved" as "on"
                // or "off".
                SegmentEvent(
                        eventName,
                        Properties()
                                .putValue(idTag, event.documentId)
                                .putValue("type", event.paymentMethod)
                                .putValue(
                                        clickType, when (event.outcome) {
                                    Event.PayPalPaymentToggle.Outcome.On -> "on"
                                    Event.PayPalPaymentToggle.Outcome.Off -> "off"
                                }
                                ).putValue("saved", event.saved.parseBool())
                )
            }

            is Event.InvoiceEmailSent -> {
                // The map is filled in steps, because the payment-method map adds a variable
                // number of keys.
                val properties = Properties()
                // The key contains a space, "invoice id", unlike the "invoice_id" key used in
                // other branches.
                properties.putValue("invoice id", event.invoiceId)

                // Each map entry becomes its own property, keyed by the map key, with its boolean
                // written as "on" or "off". For example, {credit_card=true, e_check=false} adds
                // credit_card = "on" and e_check = "off". An empty map adds nothing.
                event.paymentMethodNameAndState.entries.forEach {
                    // `putValue` replaces a key already in the map, so an entry whose key equals
                    // "invoice id" would take the place of the id written above.
                    properties.putValue(it.key, it.value.parseBool())
                }

                // payments_toggle_on is written after the map entries, so a map entry of the same
                // name cannot replace it.
                properties.putValue(
                        "payments_toggle_on", when (event.ccPaymentsToggledOn) {
                    // The three states are: toggled on in this email, toggled on elsewhere, or not
                    // toggled on at all.
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.ThisEmail -> "this_email"
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.Somewhere -> "somewhere"
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.None -> "none"
                }
                )

                SegmentEvent("client_invoice_send_email", properties)
            }

            is Event.DocumentEmailSent -> {
                // Sent as "email_document_track", with click fixed to "send".
                val properties = Properties()

                properties.putValue("click", "send")
                properties.putValue("doc_id", event.docId)
                properties.putValue("doc_type", event.docType)
                // The user's first and last names travel as plain event properties, next to the
                // document id, type and total.
                properties.putValue("user_first_name", event.firstName)
                properties.putValue("user_last_name", event.lastName)
                properties.putValue("total", event.total)
                // The two hofi values are passed raw, not through `parseBool`.
                properties.putValue("hofi_enabled", event.hoFiEnabled)
                properties.putValue("hofi_recommended", event.hoFiRecommended)

                SegmentEvent("email_document_track", properties)
            }

            is Event.PaymentsInvoiceSentForAttribution -> SegmentEvent(
                    "adjust pymts invoice sent"
            )

            is Event.PaymentsFaqClicked -> {
                // Events with no detail use the name-only `SegmentEvent` constructor, as here and
                // in the two toggle events below.
                SegmentEvent(
                        "payments_tab_faq_clicked"
                )
            }

            is Event.CreditCardToggleOnSendEmail -> {
                SegmentEvent(
                    "credit_card_toggle_on_send_email"
                )
            }

            is Event.FinancingToggleOnSendEmail -> {
                SegmentEvent(
                    "financing_toggle_on_send_email"
                )
            }

            is Event.Notification -> {
                // The event name comes from the event itself rather than a fixed string, so
                // whatever `event.name` holds is what is tracked.
                val properties = Properties()
                // scheduled and opened are both passed raw.
                properties.putValue("scheduled", event.scheduled)
                properties.putValue("opened", event.opened)

                SegmentEvent(event.name, properties)
            }

            is Event.MarkupDialogOpened -> {
                // "estimate" selects the estimate name; any other `documentType` is treated as an
                // invoice.
                val eventName = when (event.documentType) {
                    "estimate" -> {
                        "markup project open estimate"
                    }

                    else -> {
                        "markup project open invoice"
                    }
                }

                // The id key repeats the same `documentType` test as the name, so "estimate" gives
                // "estimate id" and anything else gives "invoice id". Both keys contain a space.
                // click is fixed to "markup".
                SegmentEvent(
                    eventName,
                    properties = Properties()
                        .putValue("click", "markup")
                        .putValue(
                            when (event.documentType) {
                                "estimate" -> {
                                    "estimate id"
                                }

                                else -> {
                                    "invoice id"
                                }
                            },
                            event.docId
                        )
                )
            }

            is Event.MarkupDialogClosed -> {
                // Closing the dialog reports the outcome and amount type but, unlike opening it,
                // no document id.
                val eventName = when (event.documentType) {
                    "estimate" -> {
                        "markup project add estimate"
                    }

                    else -> {
                        "markup project add invoice"
                    }
                }

                SegmentEvent(
                    eventName,
                    properties = Properties()
                        .putValue("click", when (event.outcome) {
                            // Each `AmountDialogEvent` value maps to a lowercase label. The `when`
                            // needs no `else` because it lists Set, Removed and Cancel.
                            Event.AmountDialogEvent.Set -> {
                                "set"
                            }

                            Event.AmountDialogEvent.Removed -> {
                                "removed"
                            }

                            Event.AmountDialogEvent.Cancel -> {
                                "cancel"
                            }
                        })
                        .putValue("type", event.amountType)
                )
            }

            is Event.MarkupOpenInfoDialogClicked -> {
                // A name-only event, with no page or document data.
                SegmentEvent(
                    "markup_doc_toggle_help_clicked"
                )
            }

            is Event.MarkupInfoDialogViewed -> {
                // page is passed raw, and selection is the lowercase form of the outcome.
                SegmentEvent(
                    "markup_doc_toggle_help_dialog",
                    properties = Properties()
                        .putValue("page", event.page)
                        .putValue("selection", when (event.outcome) {
                            // The outcome constants are upper case but are sent in lower case.
                            // GOT_IT becomes "got_it", keeping its underscore, while other
                            // branches in this file use "got it".
                            Event.MarkupInfoDialogViewed.Outcome.NEXT -> {
                                "next"
                            }
                            Event.MarkupInfoDialogViewed.Outcome.BACK -> {
                                "back"
                            }
                            Event.MarkupInfoDialogViewed.Outcome.CLOSE -> {
                                "close"
                            }
                            Event.MarkupInfoDialogViewed.Outcome.GOT_IT -> {
                                "got_it"
                            }
                        })
                )

            }

            is Event.DepositDialogOpened -> {
                // The same estimate-or-invoice split as the markup dialog, with underscores in the
                // event names here.
                val eventName = when (event.documentType) {
                    "estimate" -> {
                        "request_deposit_edit_estimate"
                    }
                    else -> {
                        "request_deposit_edit_invoice"
                    }
                }

                // click is fixed to "deposit". As in the markup branch, the id key contains a
                // space.
                SegmentEvent(
                    eventName,
                    properties = Properties()
                        .putValue("click", "deposit")
                        .putValue(
                            when (event.documentType) {
                                "estimate" -> {
                                    "estimate id"
                                }
                                else -> {
                                    "invoice id"
                                }
                            },
                            event.docId
                        )
                )

            }

            is Event.DepositApplied -> {
                // No document id is sent, only the amount and the amount type.
                val eventName = when (event.documentType) {
                    "estimate" -> {
                        "deposit_amount_entered_estimate"
                    }

                    else -> {
                        "deposit_amount_entered_invoice"
                    }
                }

                SegmentEvent(
                    eventName,
                    properties = Properties()
                        .putValue("amount", event.amount)
                        .putValue("type", event.amountType)
                )
            }

            is Event.DepositSaved -> {
                // The name is picked by `documentType`. The id key is picked separately by the
                // `if` below.
                val eventName = when (event.documentType) {
                    "estimate" -> {
                        "deposit_saved_on_estimate"
                    }

                    else -> {
                        "deposit_saved_on_invoice"
                    }
                }

                // payments is written as "on" or "off". amount and total are passed raw.
                val properties = Properties()
                    .putValue("amount", event.amount)
                    .putValue("total", event.total)
                    .putValue("payments", event.paymentsOn.parseBool())

                // Both tests compare with "estimate", so the name and the key always agree. For
                // example, `documentType` "invoice" yields "deposit_saved_on_invoice" with
                // "invoice id".
                if (event.documentType == "estimate") {
                    properties.putValue("estimate id", event.docId)
                } else {
                    properties.putValue("invoice id", event.docId)
                }

                SegmentEvent(
                    eventName,
                    properties = properties
                )
            }

            is Event.FtufSignUp -> SegmentEvent("ftue signup", Properties()
                    .putValue("click", "sign_up")
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
            )

            is Event.FtufSignIn -> SegmentEvent("ftue signin", Properties()
                    .putValue("click", "sign_in")
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
            )

            is Event.FtufCarouselTrack -> SegmentEvent("ftue carousel", Properties()
                    .putValue("swipe", event.direction)
                    .putValue("carousel_tab", event.page)
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
            )

            is Event.FtufFieldClicked -> SegmentEvent("ftue create account fields", Properties()
                    .putValue("click", event.fieldName)
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
            )

            is Event.FtufCreateAccount -> SegmentEvent("ftue create account", Properties()
                    .putValue("click", "create_account")
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
                    .putValue("outcome", event.outcome)
            )

            is Event.FtufLogin -> SegmentEvent("ftue signin", Properties()
                    .putValue("click", "sign_in")
                    .putValue("campaign", "ux iteration %d".format(event.iteration))
                    .putValue("outcome", event.outcome)
            )

            is Event.SocialSignInEvent -> {
                // Covers the four Google sign-in subtypes. The two sign-up subtypes map to sign-up
                // names. GoogleSignInClicked maps to "login_completed_google" and
                // GoogleSignInCompleted to "login_fully_completed_google". No properties are
                // attached.
                val eventName = when (event) {
                    is Event.SocialSignInEvent.GoogleSignUpClicked -> "launch_screen_continue_google"

                    is Event.SocialSignInEvent.GoogleSignupCompleted -> "sign_up_completed_google"

                    is Event.SocialSignInEvent.GoogleSignInCompleted -> "login_fully_completed_google"

                    is Event.SocialSignInEvent.GoogleSignInClicked -> "login_completed_google"
                }
                SegmentEvent(eventName)
            }

            is Event.SplitScreen -> {
                // enabled is sent as "on" or "off" via `parseBool`.
                SegmentEvent(
                        "multi window",
                        Properties()
                                .putValue("enabled", event.enabled.parseBool())

                )
            }

            is Event.ContractorRequestPayment -> {
                // These values are matched by equality, without `is`, so each case compares
                // against a single object. The inner `when` is the branch's value, so it must stay
                // exhaustive.
                when (event) {
                    Event.ContractorRequestPayment.ContractorRequestPayCTA -> {
                        SegmentEvent(
                                "co_request_to_pay_register_clicked"
                        )
                    }

                    Event.ContractorRequestPayment.ContractorRequestPayNotification -> {
                        SegmentEvent(
                                "co_request_to_pay_notification_clicked"
                        )
                    }
                }
            }

            is Event.QuickbooksSyncSettings -> {
                // An explicitly empty `Properties` is passed here, rather than using the name-only
                // constructor.
                SegmentEvent(
                        "quickbooks_settings",
                        Properties(
                        )
                )
            }

            is Event.QuickbooksGetStarted -> {
                // The two user choices map to "get_started" and "later".
                SegmentEvent(
                        "quickbooks_get_started",
                        Properties()
                                .putValue(
                                        "click",
                                        when (event.userEvent) {
                                            Event.QuickbooksGetStarted.UserEvent.GetStarted -> "get_started"
                                            Event.QuickbooksGetStarted.UserEvent.Later -> "later"
                                        }
                                )
                )
            }

            is Event.QuickbooksPlans -> {
                // Both `userEvent` and `planSelect` are asserted with `!!`. If either is null, a
                // NullPointerException is thrown before anything is tracked.
                SegmentEvent(
                        "quickbooks_plans_select",
                        Properties()
                                .putValue(
                                        "click",
                                        when (event.userEvent!!) {
                                            Event.QuickbooksPlans.UserEvent.Next -> "next"
                                            Event.QuickbooksPlans.UserEvent.Back -> "back"
                                            Event.QuickbooksPlans.UserEvent.Later -> "later"
                                        }
                                )
                                .putValue(
                                        "plan_select",
                                        when (event.planSelect!!) {
                                            // The same two plan labels are used by the purchase
                                            // event below.
                                            Event.QuickbooksPlan.Annual -> "annual"
                                            Event.QuickbooksPlan.Monthly -> "monthly"
                                        }
                                )
                )
            }

            is Event.QuickbooksPurchaseComplete -> {
                // Only the chosen plan is sent on completion. `planSelect` is asserted non-null,
                // as above.
                SegmentEvent(
                        "quickbooks_purchase_completed",
                        Properties()
                                .putValue(
                                        "plan_select",
                                        when (event.planSelect!!) {
                                            Event.QuickbooksPlan.Annual -> "annual"
                                            Event.QuickbooksPlan.Monthly -> "monthly"
                                        }
                                )
                )
            }

            is Event.InvoicePrinted -> {
                // Each print event carries only the document id, under a key named for its type.
                SegmentEvent(
                        "invoice_printed",
                        Properties()
                                .putValue("invoice_id", event.invoiceId)
                )
            }

            is Event.EstimatePrinted -> {
                SegmentEvent(
                        "estimate_printed",
                        Properties()
                                .putValue("estimate_id", event.estimateId)
                )
            }

            is Event.NewDocument.InvoiceStarted -> {
                // source is converted with `toString`, so the property holds the text the source
                // prints, not the object.
                SegmentEvent(
                        "create_new_invoice_click",
                        Properties()
                                .putValue("source", event.source.toString())
                )
            }

            is Event.InvoiceQuickbooksSyncClicked -> {
                SegmentEvent(
                        "qb_sync_invoice_preview_more"
                )
            }

            is Event.NewDocument.EstimateStarted -> {
                // Mirrors the invoice start event, with its own name.
                SegmentEvent(
                        "create_new_estimate_click",
                        Properties()
                                .putValue("source", event.source.toString())
                )
            }

            is Event.EstimateQuickbooksSyncClicked -> {
                SegmentEvent(
                        "qb_sync_estimate_preview_more"
                )
            }

            is Event.ManualPayment.NewManualPaymentCreditCard -> {
                // The four manual-payment events share one shape: total raw and source via
                // `toString`. Only the event name differs.
                SegmentEvent(
                    "manual_payment_credit_card",
                    Properties()
                        .putValue("total", event.total)
                        .putValue("source", event.source.toString())
                )
            }

            is Event.ManualPayment.NewManualPaymentCash -> {
                SegmentEvent(
                    "manual_payment_cash",
                    Properties()
                        .putValue("total", event.total)
                        .putValue("source", event.source.toString())
                )
            }

            is Event.ManualPayment.NewManualPaymentBankTransfer -> {
                SegmentEvent(
                    "manual_payment_bank_transfer",
                    Properties()
                        .putValue("total", event.total)
                        .putValue("source", event.source.toString())
                )
            }

            is Event.ManualPayment.NewManualPaymentCheck -> {
                SegmentEvent(
                    "manual_payment_check",
                    Properties()
                        .putValue("total", event.total)
                        .putValue("source", event.source.toString())
                )
            }

            is Event.PaymentsCarousel -> {
                // The properties come from `putCarouselData`, so the keys depend on the payment
                // provider, not on the action.
                val properties = Properties().putCarouselData(event.data)
                // The provider flag affects only the View and CtaClick names below.
                val isWepay = when (event.data) {
                    is Event.PaymentsCarouselData.WePayCarouselData -> true
                    is Event.PaymentsCarouselData.PayPalCarouselData -> false
                }
                // Example: CtaClick with PayPal data gives "paypal_carousel_cta_clicked", and View
                // with WePay data gives "payments_intro_screen_viewed". TosClick and CloseClick
                // use one name for both providers.
                val name = when (event) {
                    is Event.PaymentsCarousel.View -> if (isWepay) "payments_intro_screen_viewed" else "paypal_carousel_cta_viewed"
                    is Event.PaymentsCarousel.CtaClick -> if (isWepay) "payments_tab_wepay_registration_clicked" else "paypal_carousel_cta_clicked"
                    is Event.PaymentsCarousel.TosClick -> "payments_carousel_tos_clicked"
                    is Event.PaymentsCarousel.CloseClick -> "payments_carousel_close_clicked"
                }
                SegmentEvent(name, properties)
            }

            is Event.PaymentsBanner -> {
                // source is converted with `toEventPropertyName`, not `toString` as in most
                // branches.
                val properties = Properties().putValue("source", event.source.toEventPropertyName())
                val eventName = when (event) {
                    is Event.PaymentsBanner.DismissClick -> "payment_banner_complete_close_clicked"
                    is Event.PaymentsBanner.CtaClick -> "payment_banner_complete_setup_clicked"
                }
                SegmentEvent(eventName, properties)
            }

            is Event.SyncToQuickbooksCtaClicked -> {
                // The name is built from the source's text, lowercased with the device's default
                // `Locale`. For example, a source that prints "Settings" gives
                // "sync_to_qb_settings".
                val eventName =
                    "sync_to_qb_${event.source.toString().lowercase(Locale.getDefault())}"
                // No properties are sent; the source appears only in the name.
                SegmentEvent(eventName)
            }

            // Matched without `is`, so these are single values compared by equality, each tracked
            // under a fixed name.
            Event.FinancingSettingsClicked -> SegmentEvent("homeowner_financing_settings")
            Event.FinancingLearnMoreClicked -> SegmentEvent("homeowner_financing_learn_more")

            is Event.HomeownerFinancingDocToggleSwitch -> SegmentEvent("homeowner_financing_doc_toggle_switch",
                Properties()
                    .putValue("state", event.enabled.parseBool())
            )
            is Event.HomeownerFinancingGlobalToggleSwitch -> SegmentEvent("homeowner_financing_global_toggle_switch",
                Properties()
                    .putValue("state", event.enabled.parseBool())
            )
            is Event.HomeownerFinancingToggleSwitchSave -> SegmentEvent(
                "homeowner_financing_doc_toggle_save",
                Properties()
                    .putDocumentId(event.docId)
                    .putValue("state", event.financingEnabled.parseBool())

            )
            is Event.HomeownerFinancingToggleHelp -> SegmentEvent("homeowner_financing_doc_toggle_help_alert")
            // Two more single values matched by equality, both name-only.
            Event.FinancingGetStartedClicked -> SegmentEvent("homeowner_financing_get_started")
            Event.FinancingShareMenuClicked -> SegmentEvent("homeowner_financing_share_menu_click")
            is Event.FinancingShareOptionClicked -> SegmentEvent("homeowner_financing_share_option_click",
                Properties()
                    .putValue("type", when (event.type) {
                        // The share type becomes "email" or "sms". The same mapping is repeated
                        // for `FinancingShared` and the brochure share event, each with its own
                        // `ShareType`.
                        Event.FinancingShareOptionClicked.ShareType.Email -> "email"
                        Event.FinancingShareOptionClicked.ShareType.Sms -> "sms"
                    })
            )

            is Event.FinancingShared -> SegmentEvent("homeowner_financing_shared",
                Properties()
                    .putValue("type", when (event.type) {
                        Event.FinancingShared.ShareType.Email -> "email"
                        Event.FinancingShared.ShareType.Sms -> "sms"
                    })
            )

            is Event.HomeownerFinancingOnboardingGotIt -> SegmentEvent("homeowner_financing_onboarding_got_it")
            is Event.HomeownerFinancingOnboardingHowItWorks -> SegmentEvent("homeowner_financing_how_it_works")
            is Event.HomeownerFinancingFaqClicked -> SegmentEvent("homeowner_financing_faq")

            is Event.FinancingPrompt -> SegmentEvent("homeowner_financing_toggle_prompt",
                Properties()
                    .putValue("selection", when (event.selection) {
                        // selection and source are both lowercase enum labels. Each `when` lists
                        // both values, so neither needs an `else`.
                        Event.FinancingPrompt.Selection.YES -> "yes"
                        Event.FinancingPrompt.Selection.CANCEL -> "cancel"
                    })
                    .putValue("source", when (event.source) {
                        Event.FinancingPrompt.Source.SETTINGS -> "settings"
                        Event.FinancingPrompt.Source.DOCUMENT -> "document"
                    })
            )

            is Event.FinancingBrochureClicked -> SegmentEvent("homeowner_financing_brochure_click")
            is Event.FinancingBrochueShareClicked -> SegmentEvent("homeowner_financing_brochure_share",
                Properties()
                    .putValue("channel", when (event.type) {
                        // The brochure event reports the share type under "channel", not "type".
                        Event.FinancingBrochueShareClicked.ShareType.Email -> "email"
                        Event.FinancingBrochueShareClicked.ShareType.Sms -> "sms"
                    })
            )

            is Event.PaymentScheduleClicked -> {
                // All three schedule events start with document_id and document_type. Only the
                // saved event adds more.
                SegmentEvent("payment_schedule_clicked",
                        Properties()
                                .putDocumentId(event.docId)
                                .putValue("document_type", event.documentType))
            }

            is Event.PaymentScheduleAdded -> {
                SegmentEvent("payment_schedule_added",
                        Properties()
                                .putDocumentId(event.docId)
                                .putValue("document_type", event.documentType))
            }
            is Event.PaymentScheduleSaved -> {
                // `paymentsCount` is sent as "payments_no" and `remainingPercent` as "remaining";
                // amount type and deposit are passed raw.
                SegmentEvent("payment_schedule_saved",
                        Properties()
                                .putDocumentId(event.docId)
                                .putValue("document_type", event.documentType)
                                .putValue("payments_no", event.paymentsCount)
                                .putValue("remaining", event.remainingPercent)
                                .putValue("type", event.amountType)
                                .putValue("deposit", event.deposit))
            }

            is Event.PaymentTabEvent -> {
                // These local helpers are visible only in this branch. `paymentTabProperties`
                // returns a new empty map, so three of the four tab events carry no properties.
                fun paymentTabProperties(): Properties = Properties()

                // `stage` is typed `Any?` and turned into text. A null stage is sent as the text
                // "null", because Kotlin's `toString` on a nullable receiver returns that.
                fun manageAccountProperties(stage: Any?): Properties =
                    Properties().putValue("stage", stage.toString())

                when (event) {
                    is Event.PaymentTabEvent.KycClicked -> SegmentEvent(
                        "payments_tab_kyc_registration_clicked",
                        paymentTabProperties()
                    )
                    is Event.PaymentTabEvent.ConnectBank -> SegmentEvent(
                        "payments_tab_connect_bank_clicked",
                        paymentTabProperties()
                    )
                    is Event.PaymentTabEvent.ResendConfirmationClicked -> SegmentEvent(
                        "payments_tab_resend_confirmation_clicked",
                        paymentTabProperties()
                    )
                    is Event.PaymentTabEvent.ManageAccountClicked -> SegmentEvent(
                        "payments_tab_manage_account_open_clicked",
                        manageAccountProperties(event.stage)
                    )
                }
            }

            is Event.PaymentReminderEvent -> {
                // Tapped and Viewed send identical keys; only the event name differs.
                when (event) {
                    is Event.PaymentReminderEvent.Tapped ->  SegmentEvent(
                        "payment_reminder_user_tapped",
                        Properties()
                            .putDocumentId(event.docId)
                            .putValue("document_type", event.documentType)
                            .putValue("source", event.source.toString()))
                    is Event.PaymentReminderEvent.Viewed ->  SegmentEvent(
                        "payment_reminder_user_viewed",
                        Properties()
                            .putDocumentId(event.docId)
                            .putValue("document_type", event.documentType)
                            .putValue("source", event.source.toString()))
                }
            }

            is Event.ReserveLimitWarningEvent -> {
                // The four reserve-limit subtypes are all name-only.
                when (event) {
                    is Event.ReserveLimitWarningEvent.Exposed -> {
                        SegmentEvent("reserve_limit_warning_exposed")
                    }
                    is Event.ReserveLimitWarningEvent.CtaClicked -> {
                        SegmentEvent("reserve_limit_warning_CTA_tapped")
                    }
                    is Event.ReserveLimitWarningEvent.DeclineClicked -> {
                        SegmentEvent("reserve_limit_no_thanks_tapped")
                    }
                    is Event.ReserveLimitWarningEvent.FaqClicked -> {
                        SegmentEvent("reserve_limit_warning_learn_more_tapped")
                    }
                }

            }

            is Event.PaymentsPrompt -> SegmentEvent(
                when (event) {
                    is Event.PaymentsPrompt.Exposed -> "payment_method_toggle_dialog_exposed"
                    is Event.PaymentsPrompt.EnabledClicked -> "payment_method_toggle_dialog_keep_enabled_clicked"
                    is Event.PaymentsPrompt.DisabledClicked -> "payment_method_toggle_dialog_disable_clicked"
                },
                Properties()
                    .putValue("screen", event.screen.value)
            )
            is Event.PaymentOptInSuccessV2Click -> {
                // `variant` and `type` are both asserted with `!!`, so a null value throws before
                // tracking. The variant decides the event name (A or B); the outcome goes into the
                // properties.
                val eventName = when (event.variant!!) {
                    Event.PaymentOptInSuccessV2Click.Variant.A -> "payments_enable_variant_a_button_click"
                    Event.PaymentOptInSuccessV2Click.Variant.B -> "payments_enable_variant_b_button_click"
                }
                val type = when (event.type!!) {
                    // PrimaryCta is sent as "primary_cta" and SecondaryCta as
                    // "secondary_cta".
                    Event.PaymentOptInSuccessV2Click.Outcome.PrimaryCta -> "primary_cta"
                    Event.PaymentOptInSuccessV2Click.Outcome.SecondaryCta -> "secondary_cta"
                    Event.PaymentOptInSuccessV2Click.Outcome.Close -> "close"
                }
                // The outcome label is the only property, under "type".
                SegmentEvent(
                    eventName,
                    Properties()
                        .putValue("type", type)
                )
            }
            is Event.PaymentSignupReminderBIEvent -> {
                // `props` is built once before dispatch and used by whichever subtype matches,
                // since all three send only source.
                val props = Properties()
                    .putValue("source", event.source)
                when (event) {
                    is Event.PaymentSignupReminderBIEvent.PaymentSignupReminderViewed -> SegmentEvent("payments_signup_reminder_viewed", props)
                    is Event.PaymentSignupReminderBIEvent.PaymentSignupReminderXClicked -> SegmentEvent("payments_signup_reminder_x_clicked", props)
                    is Event.PaymentSignupReminderBIEvent.PaymentSignupReminderCtaClicked -> SegmentEvent("payments_signup_reminder_cta_clicked", props)
                }

            }

            is Event.DocumentPreviewTypeBIEvent -> {
                // Both preview choices are name-only events.
                when (event) {
                    is Event.DocumentPreviewTypeBIEvent.MobileViewSelected -> {
                        SegmentEvent("mobile_view_selected")
                    }
                    is Event.DocumentPreviewTypeBIEvent.DesktopViewSelected -> {
                        SegmentEvent("desktop_view_selected")
                    }
                }
            }

            is Event.BrareliaProEvent -> {
                // Every branch that calls this helper starts with source as text, and a null
                // source is sent as the string "null". Branches then add their own keys to the
                // returned map.
                fun brareliaProProperties(source: Any?): Properties =
                    Properties().putValue("source", source.toString())

                // Covers the `BrareliaProEvent` subtypes. Most of them are mirrored by the Elite
                // family below under "elite_" names.
                when (event) {
                    is Event.BrareliaProEvent.NewIntroViewed -> {
                        val properties = brareliaProProperties(event.source)
                        SegmentEvent("joistpro_new_intro_viewed", properties)
                    }
                    is Event.BrareliaProEvent.SaasFeatureViewed -> {
                        // document_type is chained onto the helper's result, and feature_name is
                        // then added to the same object by a separate statement.
                        val properties = brareliaProProperties(event.source)
                            .putValue("document_type", event.documentType)
                        properties.putValue("feature_name", event.feature)
                        SegmentEvent("saas_feature_viewed", properties)
                    }
                    is Event.BrareliaProEvent.IntroViewed -> {
                        // The document type goes under "source_document_type" here, unlike the
                        // "document_type" key in the feature event.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("source_document_type", event.documentType)
                        SegmentEvent("joistpro_intro_viewed", properties)
                    }
                    is Event.BrareliaProEvent.IntroCtaClicked -> {
                        // The intro CTA, secondary CTA and close events each send source plus
                        // grace_days_left, passed raw.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("grace_days_left", event.graceDaysLeft)
                        SegmentEvent("joistpro_intro_cta_clicked", properties)
                    }
                    is Event.BrareliaProEvent.IntroSecondaryCtaClicked -> {
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("grace_days_left", event.graceDaysLeft)
                        SegmentEvent("joistpro_intro_secondary_cta_clicked", properties)
                    }
                    is Event.BrareliaProEvent.IntroCloseClicked -> {
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("grace_days_left", event.graceDaysLeft)
                        SegmentEvent("joistpro_intro_close_clicked", properties)
                    }
                    is Event.BrareliaProEvent.PlansCtaClicked -> {
                        // annual false gives "monthly" and true gives "annual". The same test is
                        // repeated wherever a plan label is sent.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        SegmentEvent("joistpro_plans_cta_clicked", properties)
                    }
                    is Event.BrareliaProEvent.PlansPurchaseSuccess -> {
                        // A successful purchase adds plan_price, passed raw, next to the plan
                        // label.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        properties.putValue("plan_price", event.price)
                        SegmentEvent("joistpro_plans_purchase_succeeded", properties)
                    }
                    is Event.BrareliaProEvent.PlansPurchaseFailed -> {
                        // A failed purchase sends the reason along with the same plan label and
                        // price as a success.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("reason", event.reason)
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        properties.putValue("plan_price", event.price)
                        SegmentEvent("joistpro_plans_purchase_failed", properties)
                    }
                    is Event.BrareliaProEvent.PlansBackClicked -> {
                        val properties = brareliaProProperties(event.source)
                        SegmentEvent("joistpro_plans_back_clicked", properties)
                    }
                    is Event.BrareliaProEvent.SuccessCtaClicked -> {
                        val properties = brareliaProProperties(event.source)
                        SegmentEvent("joistpro_success_cta_clicked", properties)
                    }
                    is Event.BrareliaProEvent.SettingsViewed -> {
                        // The two settings events carry no source and no properties.
                        SegmentEvent("joistpro_settings_viewed")
                    }
                    is Event.BrareliaProEvent.SettingsTabClicked -> {
                        SegmentEvent("joistpro_tab_clicked")
                    }
                    is Event.BrareliaProEvent.CardViewed -> {
                        // A card view adds the document type and line-item markup, both passed
                        // raw.
                        val properties = brareliaProProperties(event.source)
                        properties.putValue("source_document_type", event.documentType)
                        properties.putValue("line_item_markup", event.lineItemMarkup)
                        SegmentEvent("joistpro_card_viewed", properties)
                    }
                    is Event.BrareliaProEvent.CancelSubscriptionClicked -> {
                        // Cancellation uses a bare `Properties`, so no source key is sent, only
                        // the plan label.
                        val properties = Properties()
                        properties.putValue("plan", if (!event.annual) "monthly" else "annual")
                        SegmentEvent("joistpro_cancel_subscription_clicked", properties)
                    }
                    is Event.BrareliaProEvent.ConfirmCancellationEvent -> {
                        // Each cancellation reason has its own event name. The `when` lists all
                        // seven `SaasCancellationReason` values without an `else`, so a new reason
                        // must be added here and in the Elite branch.
                        val analyticsEvent = when (event.reason) {
                            Event.SaasCancellationReason.COULDNT_FIND_FEATURES -> "joistpro_cancel_reason_couldnt_find_features"
                            Event.SaasCancellationReason.COST -> "joistpro_cancel_reason_cost"
                            Event.SaasCancellationReason.OTHER -> "joistpro_cancel_reason_other"
                            // TECHNICAL_ISSUES maps to the shorter "tech_issues", and
                            // FOUND_ALTERNATIVE to "alternative".
                            Event.SaasCancellationReason.TECHNICAL_ISSUES -> "joistpro_cancel_reason_tech_issues"
                            Event.SaasCancellationReason.FOUND_ALTERNATIVE -> "joistpro_cancel_reason_alternative"
                            Event.SaasCancellationReason.DIDNT_NEED_FEATURES -> "joistpro_cancel_reason_didnt_need_features"
                            Event.SaasCancellationReason.FEATURES_HARD_TO_USE -> "joistpro_cancel_reason_features_hard_to_use"
                        }
                        val properties = Properties()
                        properties.putValue("plan", if (!event.annual) "monthly" else "annual")
                        // details is written only for OTHER. For any other reason, a details value
                        // on the event is not sent.
                        if (event.reason == Event.SaasCancellationReason.OTHER) {
                            properties.putValue("details", event.details)
                        }
                        SegmentEvent(analyticsEvent, properties)
                    }
                }
            }
            is Event.BrareliaProEliteEvent -> {
                // Same null rule as the BrareliaPro helper: a null source is sent as the string
                // "null".
                fun brareliaProEliteProperties(source: Any?): Properties =
                    Properties().putValue("source", source.toString())

                // Ten Elite subtypes are listed. Unlike BrareliaPro, there are no feature-view,
                // intro-view, intro-close, success-CTA or settings branches here.
                when (event) {
                    is Event.BrareliaProEliteEvent.NewIntroViewed -> {
                        // The helper's result is passed directly, since this event adds no key.
                        SegmentEvent("elite_new_intro_viewed", brareliaProEliteProperties(event.source))
                    }
                    is Event.BrareliaProEliteEvent.IntroCtaClicked -> {
                        val properties = brareliaProEliteProperties(event.source)
                        // Elite sends "grace_days" as well as "grace_days_left", while the
                        // BrareliaPro intro sends only the latter.
                        properties.putValue("grace_days", event.graceDays)
                        // Both grace values are passed raw, with no conversion.
                        properties.putValue("grace_days_left", event.graceDaysLeft)
                        SegmentEvent("elite_intro_cta_clicked", properties)
                    }
                    is Event.BrareliaProEliteEvent.IntroSecondaryCtaClicked -> {
                        // Same two grace keys as the primary CTA event.
                        val properties = brareliaProEliteProperties(event.source)
                        properties.putValue("grace_days", event.graceDays)
                        properties.putValue("grace_days_left", event.graceDaysLeft)
                        SegmentEvent("elite_intro_secondary_cta_clicked", properties)
                    }
                    is Event.BrareliaProEliteEvent.PlansCtaClicked -> {
                        val properties = brareliaProEliteProperties(event.source)
                        // Same annual test and labels as the BrareliaPro plans events.
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        SegmentEvent("elite_plans_cta_clicked", properties)
                    }
                    is Event.BrareliaProEliteEvent.PlansBackClicked -> {
                        SegmentEvent("elite_plans_back_clicked", brareliaProEliteProperties(event.source))
                    }
                    is Event.BrareliaProEliteEvent.PlansPurchaseFailed -> {
                        // Same keys as the BrareliaPro failure event: source, reason,
                        // plan_selected and plan_price.
                        val properties = brareliaProEliteProperties(event.source)
                        properties.putValue("reason", event.reason)
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        properties.putValue("plan_price", event.price)
                        SegmentEvent("elite_plans_purchase_failed", properties)
                    }
                    is Event.BrareliaProEliteEvent.PlansPurchaseSuccess -> {
                        val properties = brareliaProEliteProperties(event.source)
                        properties.putValue("plan_selected", if (!event.annual) "monthly" else "annual")
                        properties.putValue("plan_price", event.price)
                        SegmentEvent("elite_plans_purchase_succeeded", properties)
                    }
                    is Event.BrareliaProEliteEvent.CardViewed -> {
                        // The document type again goes under "source_document_type", with
                        // line_item_markup passed raw.
                        val properties = brareliaProEliteProperties(event.source)
                        properties.putValue("source_document_type", event.documentType)
                        properties.putValue("line_item_markup", event.lineItemMarkup)
                        SegmentEvent("elite_card_viewed", properties)
                    }
                    is Event.BrareliaProEliteEvent.CancelSubscriptionClicked -> {
                        // No source is sent here, only the plan label.
                        val properties = Properties()
                        properties.putValue("plan", if (!event.annual) "monthly" else "annual")
                        SegmentEvent("elite_cancel_subscription_clicked", properties)
                    }
                    is Event.BrareliaProEliteEvent.ConfirmCancellationEvent -> {
                        // Same reason-to-name mapping as the BrareliaPro branch, with the "elite_"
                        // prefix. For example, TECH gives "elite_cancel_reason_tech_issues".
                        val analyticsEvent = when (event.reason) {
                            Event.SaasCancellationReason.COULDNT_FIND_FEATURES -> "elite_cancel_reason_couldnt_find_features"
                            Event.SaasCancellationReason.COST -> "elite_cancel_reason_cost"
                            Event.SaasCancellationReason.OTHER -> "elite_cancel_reason_other"
                            // The TECHNICAL_ISSUES constant gives
                            // "elite_cancel_reason_tech_issues".
                            Event.SaasCancellationReason.TECHNICAL_ISSUES -> "elite_cancel_reason_tech_issues"
                            Event.SaasCancellationReason.FOUND_ALTERNATIVE -> "elite_cancel_reason_alternative"
                            Event.SaasCancellationReason.DIDNT_NEED_FEATURES -> "elite_cancel_reason_didnt_need_features"
                            Event.SaasCancellationReason.FEATURES_HARD_TO_USE -> "elite_cancel_reason_features_hard_to_use"
                        }
                        val properties = Properties()
                        properties.putValue("plan", if (!event.annual) "monthly" else "annual")
                        // As with BrareliaPro, "details" is present only for the OTHER reason.
                        if (event.reason == Event.SaasCancellationReason.OTHER) {
                            properties.putValue("details", event.details)
                        }
                        SegmentEvent(analyticsEvent, properties)
                    }
                }
            }

            is Event.WorkOrderBIEvent -> {
                // The helper takes the event but does not use it, and returns a new empty map.
                // Only the two send events add a key.
                fun workOrderProperties(workOrderEvent: Event.WorkOrderBIEvent): Properties = Properties()

                // The send-button and sent events add method via `toString`. The other four
                // work-order events send no properties.
                when (event) {
                    is Event.WorkOrderBIEvent.WorkOrderDocumentEditTooltipViewed ->
                        SegmentEvent("work_orders_document_preview_tooltip_viewed", workOrderProperties(event))
                    is Event.WorkOrderBIEvent.WorkOrderButtonViewed ->
                        SegmentEvent("work_orders_button_viewed", workOrderProperties(event))
                    is Event.WorkOrderBIEvent.WorkOrderButtonClicked ->
                        SegmentEvent("work_orders_button_clicked", workOrderProperties(event))
                    is Event.WorkOrderBIEvent.WorkOrderSentButtonClicked ->
                        SegmentEvent("work_orders_send_button_clicked", workOrderProperties(event)
                                .putValue("method", event.method.toString()))
                    is Event.WorkOrderBIEvent.WorkOrderPrintButtonClicked ->
                        SegmentEvent("work_orders_print_button_clicked", workOrderProperties(event))
                    is Event.WorkOrderBIEvent.WorkOrderSent ->
                        SegmentEvent("work_orders_sent", workOrderProperties(event)
                                .putValue("method", event.method.toString()))
                }
            }

            is Event.AttachmentEvent -> when (event) {
                is Event.AttachmentEvent.FilePickerClicked -> SegmentEvent("attachments_file_picker_clicked", Properties()
                    .putValue("document_type", event.documentType)
                    .putValue("document_id", event.documentId))
                is Event.AttachmentEvent.FileAdded -> SegmentEvent("attachments_file_added_to_doc", Properties()
                    .putValue("filename", event.fileName)
                    .putValue("filetype", event.fileType)
                    .putValue("filesize", event.fileSize)
                    .putValue("document_type", event.documentType)
                    .putValue("document_id", event.documentId))
                is Event.AttachmentEvent.FilesSaved -> SegmentEvent("attachments_files_saved_to_doc", Properties()
                    .putValue("count", event.count)
                    .putValue("document_type", event.documentType)
                    .putValue("document_id", event.documentId))
                is Event.AttachmentEvent.AddClicked -> SegmentEvent("attachments_add_clicked", Properties()
                    .putValue("source", event.source.toString())
                    .putValue("document_type", event.documentType)
                    .putValue("document_id", event.documentId))
            }

            is Event.RatingsPromptBIEvent -> when (event) {
                is Event.RatingsPromptBIEvent.RatingPromptViewed -> getRatingsPromptProperties("rating_prompt_viewed", event.source)
                is Event.RatingsPromptBIEvent.RatingPromptPositiveClicked -> getRatingsPromptProperties("rating_prompt_positive_clicked", event.source)
                is Event.RatingsPromptBIEvent.RatingPromptNegativeClicked -> getRatingsPromptProperties("rating_prompt_negative_clicked", event.source)
                is Event.RatingsPromptBIEvent.RatingPromptSendFeedbackClicked -> getRatingsPromptProperties("rating_prompt_send_feedback_clicked", event.source)
                is Event.RatingsPromptBIEvent.RatingPromptPlayStoreClicked -> getRatingsPromptProperties("rating_prompt_play_store_clicked", event.source)
            }

            is Event.ItemsListViewed -> SegmentEvent("items_list_viewed", Properties().putValue("view_style", event.viewStyle.name.lowercase(Locale.getDefault())))
            is Event.ItemsListViewStyleChanged -> SegmentEvent("items_list_view_style_changed", Properties().putValue("view_style_changed_to", event.changedTo.name.lowercase(Locale.getDefault())))

            is Event.EstimateTabListViewed -> when (event) {
                // The three list-view values are matched by equality and are name-only.
                Event.EstimateTabListViewed.EstimatePendingListViewed -> SegmentEvent("estimates_pending_list_viewed")
                Event.EstimateTabListViewed.EstimateApprovedListViewed -> SegmentEvent("estimates_approved_list_viewed")
                Event.EstimateTabListViewed.EstimateDeclinedListViewed -> SegmentEvent("estimates_declined_list_viewed")
            }

            is Event.EstimateStatusBarEvent -> when (event) {
                is Event.EstimateStatusBarEvent.EstimateStatusBarClicked -> SegmentEvent(
                    eventName = "estimates_approval_status_bar_clicked",
                    properties = Properties()
                        .putValue("estimate_id", event.estimateId)
                        .putValue("clicked_status", event.status)
                )
                is Event.EstimateStatusBarEvent.EstimateStatusBarSelected -> SegmentEvent(
                    eventName = "estimates_approval_status_selected",
                    properties = Properties()
                        .putValue("estimate_id", event.estimateId)
                        .putValue("selected_status", event.status)
                )
            }

            is Event.LineItemAdded -> SegmentEvent(
                eventName = "line_item_added",
                properties = Properties()
                    .putValue("saved_to_item_list", event.savedToMasterList)
                    .putValue("is_new_item", event.isNewItem)
            )

            is Event.EmailAutoComplete -> when (event) {
                is Event.EmailAutoComplete.Viewed -> SegmentEvent(
                    eventName = "email_auto_complete_viewed",
                    properties = Properties().putValue("count", event.count)
                )
                is Event.EmailAutoComplete.Selected -> SegmentEvent(
                    eventName = "email_auto_complete_selected",
                    properties = Properties().putValue("count", event.count)
                        .putValue("selected_index", event.selectedIndex)
                )
            }

            is Event.WebPresenceBIEvents -> when (event) {
                is Event.WebPresenceBIEvents.WebSocialSaved -> {
                    // `toName` turns the source and link into text, and content is passed raw. The
                    // saved and validation-error events both send all three keys.
                    SegmentEvent(
                        eventName = "web_social_link_saved",
                        properties = Properties().putValue("source", event.source.toName())
                            .putValue("link", event.link.toName()).putValue("content", event.content)
                    )
                }

                is Event.WebPresenceBIEvents.WebSocialPopupViewed -> {
                    // A popup view sends only source.
                    SegmentEvent(
                        eventName = "web_social_popup_viewed",
                        properties = Properties().putValue("source", event.source.toName())
                    )
                }

                is Event.WebPresenceBIEvents.WebSocialLinkClicked -> {
                    // A link click sends source and link, but not the content.
                    SegmentEvent(
                        eventName = "web_social_link_clicked",
                        properties = Properties().putValue("source", event.source.toName())
                            .putValue("link", event.link.toName())
                    )
                }

                is Event.WebPresenceBIEvents.WebSocialLinkError -> {
                    // Validation errors use the same keys as a successful save, under
                    // "web_social_validation_error".
                    SegmentEvent(
                        eventName = "web_social_validation_error",
                        properties = Properties().putValue("source", event.source.toName())
                            .putValue("link", event.link.toName()).putValue("content", event.content)
                    )
                }

                is Event.WebPresenceBIEvents.LicenseInsuranceSocialLinkViewed -> {
                    // Only source is sent for the license and insurance links view.
                    SegmentEvent(
                        eventName = "license_insurance_web_links_viewed",
                        properties = Properties().putValue("source", event.source.toName())
                    )
                }
            }

            is Event.LicenseInsuranceEvent -> when (event) {
                is Event.LicenseInsuranceEvent.AddClicked -> {
                    // The document kind is turned into text under "type".
                    SegmentEvent(
                        eventName = "license_insurance_add_clicked",
                        properties = Properties().putValue("type", event.document.toString())
                    )
                }

                is Event.LicenseInsuranceEvent.Added -> {
                    // The attachment value is sent under "source", next to the document kind.
                    SegmentEvent(
                        eventName = "license_insurance_added",
                        properties = Properties().putValue("type", event.document.toString()).putValue("source", event.attachment.toString())
                    )
                }

                is Event.LicenseInsuranceEvent.AddAttachmentClicked -> {
                    SegmentEvent(
                        eventName = "license_insurance_add_attachment_clicked",
                        properties = Properties().putValue("type", event.document.toString()).putValue("source", event.attachment.toString())
                    )
                }

                is Event.LicenseInsuranceEvent.Deleted -> {
                    SegmentEvent(
                        eventName = "license_insurance_deleted",
                        properties = Properties().putValue("type", event.document.toString())
                    )
                }

                // IntroViewed is matched by equality and passes an empty `Properties` explicitly.
                Event.LicenseInsuranceEvent.IntroViewed -> {
                    SegmentEvent(
                        eventName = "license_insurance_web_links_intro_viewed",
                        properties = Properties()
                    )
                }
            }
            is Event.MyCompanyClosed -> {
                SegmentEvent(
                    eventName = "my_company_closed"
                )
            }

            is Event.MultipleItemsDeleted -> {
                // count is passed raw.
                SegmentEvent(
                    eventName = "multiple_line_items_deleted",
                    properties = Properties().putValue("count", event.count)
                )
            }

            is Event.DocumentSectionsSettingBIEvent -> when (event) {
                is Event.DocumentSectionsSettingBIEvent.DocumentSettingsViewed -> {
                    // badge_enabled and enabled are passed raw, not through `parseBool`.
                    SegmentEvent(
                        eventName = "document_settings_viewed",
                        properties = Properties().putValue("badge_enabled", event.badgeEnabled)
                    )
                }
                is Event.DocumentSectionsSettingBIEvent.DocumentSectionsSettingChanged -> {
                    SegmentEvent(
                        eventName = "document_sections_setting_changed",
                        properties = Properties().putValue("enabled", event.enabled)
                    )
                }
                is Event.DocumentSectionsSettingBIEvent.DocumentSectionsPopupViewed -> {
                    SegmentEvent(
                        eventName = "document_sections_settings_popup_viewed"
                    )
                }
            }

            is Event.SectionsToggle -> {
                // `sectionsEnabled` goes under "enabled", raw. The event name is separate from the
                // setting-change event above.
                SegmentEvent(
                    "document_sections_local_setting_changed", Properties()
                        .putValue("enabled", event.sectionsEnabled)
                )
            }

            is Event.ChangeOrderBIEvent -> {
                // As with work orders, the helper does not use its argument and returns a new
                // empty map on each call.
                fun changeOrderProperties(changeOrderEvent: Event.ChangeOrderBIEvent): Properties = Properties()

                // Thirteen subtypes. ButtonSelected is sent as "change_order_button_clicked",
                // EditSelected as "change_order_edit_clicked" and DeleteClicked as
                // "change_order_deleted". Only the send, sent and signature events add a key.
                when (event) {
                    is Event.ChangeOrderBIEvent.ChangeOrderButtonViewed -> {
                        SegmentEvent(
                            "change_order_button_viewed",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderButtonSelected -> {
                        SegmentEvent(
                            "change_order_button_clicked",
                            changeOrderProperties(event),
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderTooltipViewed -> {
                        SegmentEvent(
                            "change_order_tooltip_viewed",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderItemAdded -> {
                        SegmentEvent(
                            "change_order_item_added",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderAddClicked -> {
                        SegmentEvent(
                            "change_order_add_clicked",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderSaved -> {
                        SegmentEvent(
                            "change_order_saved",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderEditSelected -> {
                        SegmentEvent(
                            "change_order_edit_clicked",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderDeleteClicked -> {
                        SegmentEvent(
                            "change_order_deleted",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderSendClicked -> {
                        // The send method is lowercased with the default `Locale`; a method that
                        // prints "EMAIL" gives "email".
                        SegmentEvent(
                            "change_order_send_clicked",
                            changeOrderProperties(event)
                                .putValue("type", event.documentSentMethod.toString().lowercase(Locale.getDefault()))
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderSent -> {
                        SegmentEvent(
                            "change_order_sent",
                            changeOrderProperties(event)
                                .putValue("type", event.documentSentMethod.toString().lowercase(Locale.getDefault()))
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderSignClicked -> {
                        SegmentEvent(
                            "change_order_sign_clicked",
                            changeOrderProperties(event)
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderSignAdded -> {
                        // The signature type is turned into text without lowercasing, unlike the
                        // send method.
                        SegmentEvent(
                            "change_order_signature_added",
                            changeOrderProperties(event)
                                .putValue("type", event.type.toString())
                        )
                    }
                    is Event.ChangeOrderBIEvent.ChangeOrderDuplicateClicked -> {
                        SegmentEvent(
                            "change_order_duplicate_clicked",
                            changeOrderProperties(event)
                        )
                    }
                }
            }

            is Event.SectionsSaved -> {
                // Sends the document id through `putDocumentId`, along with the type and the
                // section count.
                SegmentEvent(
                    "sections_saved_to_doc",
                    Properties()
                        .putDocumentId(event.docId)
                        .putValue("document_type", event.documentType)
                        .putValue("count", event.count)
                )
            }

            is Event.SaasSubscriptionEvent -> {
                // Returns an empty map and does not use its argument.
                fun saasSubscriptionProperties(subscriptionEvent: Event.SaasSubscriptionEvent): Properties = Properties()

                when (event) {
                    is Event.SaasSubscriptionEvent.SettingsViewed -> {
                        // Sent under the same name as BrareliaProEvent.SettingsViewed, so both paths
                        // count as one event downstream.
                        SegmentEvent("joistpro_settings_viewed", saasSubscriptionProperties(event))
                    }
                    is Event.SaasSubscriptionEvent.MySubscriptionViewed -> {
                        SegmentEvent("saas_my_subscription_viewed", saasSubscriptionProperties(event))
                    }
                }
            }

            is Event.ManageSubscriptionClicked -> {
                // tier is passed raw.
                SegmentEvent("manage_subscription_clicked", Properties()
                    .putValue("tier", event.tier))
            }
            is Event.UpgradeToEliteBlocked -> {
                SegmentEvent("upgrade_to_elite_blocked", Properties()
                    .putValue("existing_subscription_on", event.existingSubscriptionOn))
            }

            is Event.PayPal -> when (event) {

                is Event.PayPal.IntroBannerViewed -> {
                    // The PayPal banner, popup and default-setting events send source via
                    // `toString`. The dialog and CTA events are name-only.
                    SegmentEvent(
                        eventName = "paypal_intro_banner_viewed",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.IntroBannerClicked -> {
                    SegmentEvent(
                        eventName = "paypal_intro_banner_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.OnBoardingBannerViewed -> {
                    SegmentEvent(
                        eventName = "paypal_onboarding_banner_viewed",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.OnBoardingBannerClicked -> {
                    SegmentEvent(
                        eventName = "paypal_onboarding_banner_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.DefaultSettingClicked -> {
                    SegmentEvent(
                        eventName = "paypal_settings_default_toggle",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.OnBoardingDialogViewed -> {
                    SegmentEvent(
                        eventName = "paypal_onboarding_dialog_viewed"
                    )
                }

                is Event.PayPal.ComingSoonDialogViewed -> {
                    SegmentEvent(
                        eventName = "paypal_coming_soon_dialog_viewed"
                    )
                }

                is Event.PayPal.PayPalPopupViewed -> {
                    SegmentEvent(
                        eventName = "paypal_popup_viewed",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.PayPalPopupClicked -> {
                    SegmentEvent(
                        eventName = "paypal_popup_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }

                is Event.PayPal.PayPalIntroSettingsClicked -> {
                    // These five CTA events sit in the PayPal family but use "payments_" names.
                    SegmentEvent(
                        eventName = "payments_settings_CTA",
                    )
                }

                is Event.PayPal.PayPalIntroLearnMoreClicked -> {
                    SegmentEvent(
                        eventName = "payments_learn_more_CTA",
                    )
                }

                is Event.PayPal.PayPalOnBoardingFinishClicked -> {
                    SegmentEvent(
                        eventName = "payments_onboarding_pending_CTA",
                    )
                }

                is Event.PayPal.PayPalOnBoardingChatSupportClicked -> {
                    SegmentEvent(
                        eventName = "payments_faq_CTA",
                    )
                }

                is Event.PayPal.PayPalWelcomeGuideClicked -> {
                    SegmentEvent(
                        eventName = "payments_welcome_guide_CTA",
                    )
                }

                is Event.PayPal.PaymentProcessingFeeInfoViewed -> {
                    // The fee event names are passed exactly as written, capitals included.
                    SegmentEvent(
                        eventName = "PayPal_Pass_Transaction_Fees_Info_viewed",
                    )
                }
                is Event.PayPal.PaymentProcessingFeeEnabled -> {
                    // source is passed raw here, not turned into text as in the other PayPal
                    // events.
                    SegmentEvent(
                        eventName = "PayPal_Pass_Transaction_Fees_enabled",
                        Properties().putValue("source", event.source)
                    )
                }
            }

            is Event.FreeTutorial -> when (event) {
                is Event.FreeTutorial.GetStartedClicked -> {
                    // The tutorial actions are name-only, except leaving, which reports the step.
                    SegmentEvent(
                        eventName = "free_tutorial_start_CTA",
                    )
                }
                is Event.FreeTutorial.SkipTutorialClicked -> {
                    SegmentEvent(
                        eventName = "free_tutorial_skip_CTA",
                    )
                }
                is Event.FreeTutorial.TutorialHelpfulYesClicked -> {
                    SegmentEvent(
                        eventName = "free_tutorial_helpful_CTA",
                    )
                }
                is Event.FreeTutorial.TutorialHelpfulNoClicked -> {
                    SegmentEvent(
                        eventName = "free_tutorial_not_helpful_CTA",
                    )
                }
                is Event.FreeTutorial.FreeTutorialLeaveEvent -> {
                    // step is passed raw.
                    SegmentEvent(
                        eventName = "free_tutorial_leave",
                        Properties().putValue("step", event.step)
                    )
                }
            }

            is Event.ReportsBIEvent -> when (event) {
                is Event.ReportsBIEvent.ReportsFaqLearnMoreTapped -> {
                    // All five reports events send source via `toString`. The estimate and invoice
                    // names use the plurals "estimates" and "invoices".
                    SegmentEvent(
                        eventName = "reports_learn_more_tapped",
                        Properties().putValue("source", event.source.toString())
                    )
                }
                is Event.ReportsBIEvent.ReportsOverviewClicked -> {
                    SegmentEvent(
                        eventName = "reports_overview_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }
                is Event.ReportsBIEvent.ReportsEstimateClicked -> {
                    SegmentEvent(
                        eventName = "reports_estimates_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }
                is Event.ReportsBIEvent.ReportsInvoiceClicked -> {
                    SegmentEvent(
                        eventName = "reports_invoices_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }
                is Event.ReportsBIEvent.ReportsRevenueClicked -> {
                    SegmentEvent(
                        eventName = "reports_revenue_clicked",
                        Properties().putValue("source", event.source.toString())
                    )
                }
            }

            is Event.EmailChangeSaved -> {
                SegmentEvent(
                    eventName = "email_change_saved",
                )
            }

            is Event.AutoRestoreDraftDocumentEvent -> {
                // Saved carries the id under the camel-case key "docId", not "document_id".
                when (event) {
                    is Event.AutoRestoreDraftDocumentEvent.RestoredDocumentSaved -> {
                        SegmentEvent(
                            eventName = "restored_document_saved",
                            Properties().putValue("docId", event.docId)
                        )
                    }
                    // Discarded is a single value compared by equality and sends no properties.
                    Event.AutoRestoreDraftDocumentEvent.RestoredDocumentDiscarded -> {
                        SegmentEvent(
                            eventName = "restored_document_discarded"
                        )
                    }
                }
            }

            is Event.DocumentDuplicated -> {
                // Writes "document_id" directly instead of through `putDocumentId`; the key is the
                // same.
                SegmentEvent(
                    eventName = "document_copied",
                    Properties()
                        .putValue("document_id", event.docId)
                        .putValue("document_type", event.documentType)
                )
            }
            is Event.PayPalBottomSheet -> {
                // All five bottom-sheet events pass source raw. Each name is used exactly as
                // written.
                when (event) {
                    is Event.PayPalBottomSheet.Clicked -> {
                        SegmentEvent(
                            eventName = "paypal_bottom_sheet_tap",
                            Properties().putValue("source", event.source)
                        )
                    }
                    is Event.PayPalBottomSheet.IntroScreenViewed -> {
                        SegmentEvent(
                            eventName = "paypal_bottom_intro_screen_viewed ",
                            Properties().putValue("source", event.source)
                        )
                    }
                    is Event.PayPalBottomSheet.IntroScreenCtaClicked -> {
                        SegmentEvent(
                            eventName = "paypal_bottom_intro_screen_CTA_clicked",
                            Properties().putValue("source", event.source)
                        )
                    }
                    is Event.PayPalBottomSheet.ContinueScreenViewed -> {
                        SegmentEvent(
                            eventName = "paypal_bottom_continue_screen_viewed ",
                            Properties().putValue("source", event.source)
                        )
                    }
                    is Event.PayPalBottomSheet.ContinueScreenCtaClicked -> {
                        SegmentEvent(
                            eventName = "paypal_bottom_continue_screen_CTA_clicked",
                            Properties().putValue("source", event.source)
                        )
                    }
                }

            }
            is Event.PayPalOverlay -> {
                // Both overlay values are compared by equality and map to fixed names.
                when (event) {
                    Event.PayPalOverlay.Viewed -> SegmentEvent("paypal_overlay_viewed")
                    Event.PayPalOverlay.Clicked -> SegmentEvent("paypal_overlay_tapped")
                }

            }

            is Event.PayPalOnboardingStepEvents -> {
                // Step taps send the step, raw. The bank and withdrawal steps send the action
                // instead.
                when (event) {
                    is Event.PayPalOnboardingStepEvents.PayPalOnboardingStepTapped -> {
                        SegmentEvent(
                            eventName = "paypal_onboarding_step_tap",
                            Properties().putValue("step", event.step)
                        )
                    }
                    is Event.PayPalOnboardingStepEvents.ConnectBankAccount -> {
                        // The action maps CTA to "CTA" and MARK_AS_DONE to "mark_done". The same
                        // mapping is repeated for withdrawals.
                        SegmentEvent(
                            eventName = "paypal_onboarding_bank_acount",
                            Properties().putValue(
                                "action",
                                when (event.action) {
                                    Event.PayPalOnboardingStepEvents.Action.CTA -> "CTA"
                                    Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE -> "mark_done"
                                }
                            )
                        )
                    }
                    is Event.PayPalOnboardingStepEvents.SetupWithdrawals -> {
                        SegmentEvent(
                            eventName = "paypal_onboarding_set_auto_withdrawals",
                            Properties().putValue(
                                "action",
                                when (event.action) {
                                    Event.PayPalOnboardingStepEvents.Action.CTA -> "CTA"
                                    Event.PayPalOnboardingStepEvents.Action.MARK_AS_DONE -> "mark_done"
                                }
                            )
                        )
                    }
                }

            }

            is Event.PayPalRiskHoldBIEvents -> {
                // Both risk-popup events pass source raw.
                when (event) {
                    is Event.PayPalRiskHoldBIEvents.PayPalRiskPopupViewed -> {
                        SegmentEvent(
                            eventName = "paypal_risk_popup_viewed",
                            Properties().putValue("source", event.source)
                        )
                    }

                    is Event.PayPalRiskHoldBIEvents.PayPalRiskPopupClicked -> {
                        SegmentEvent(
                            eventName = "paypal_risk_popup_clicked",
                            Properties().putValue("source", event.source)
                        )
                    }

                }

            }

            is Event.PayPalHelpSectionBIEvents -> {
                // The help-section events turn source into text.
                when (event) {
                    is Event.PayPalHelpSectionBIEvents.LiveChatClicked -> {
                        SegmentEvent(
                            eventName = "live_chat_clicked",
                            Properties().putValue("source", event.source.toString())
                        )
                    }
                    is Event.PayPalHelpSectionBIEvents.PayPalFAQClicked -> {
                        SegmentEvent(
                            eventName = "paypal_faq_clicked",
                            Properties().putValue("source", event.source.toString())
                        )
                    }
                    is Event.PayPalHelpSectionBIEvents.PayPalPhoneClicked -> {
                        SegmentEvent(
                            eventName = "paypal_phone_clicked",
                            Properties().putValue("source", event.source.toString())
                        )
                    }
                }

            }

            is Event.AddPhotoLineItem -> {
                // The inner `when` lists one subtype. The id goes under "doc_id", and the type
                // under "document_type".
                when (event) {
                    is Event.AddPhotoLineItem.AddLineItemPhotoClicked -> {
                        SegmentEvent("line_item_photo_add_clicked", Properties()
                            .putValue("doc_id", event.documentId)
                            .putValue("document_type", event.documentType))
                    }
                }
            }

            is Event.PaymentReminderSent.PaymentReminderEmail -> SegmentEvent("payment_reminder_email_sent", Properties()
                .putValue("source", event.source.toString())
                .putDocumentId(event.docId))

            is Event.RecordPaymentEvent.RecordPaymentClicked -> SegmentEvent("record_payment", Properties()
                .putValue("source", event.source.toString())
                .putDocumentId(event.docId)
                .putValue("document_type", event.documentType))

            is Event.UsageLimitBIEvent -> when(event) {
                is Event.UsageLimitBIEvent.EmptyStateCreateNewCtaClicked ->
                    SegmentEvent(
                        "empty_state_create_new_cta_clicked",
                        Properties().putValue("entry_path", event.entryPath.toString())
                    )
                is Event.UsageLimitBIEvent.EmptyStateUpgradeNowCtaClicked ->
                    SegmentEvent(
                        "empty_state_upgrade_now_cta_clicked",
                        Properties().putValue("entry_path", event.entryPath.toString())
                    )
                is Event.UsageLimitBIEvent.ListViewBannerGetStartedCtaClicked ->
                    SegmentEvent(
                        "list_view_banner_get_started_cta_clicked",
                        Properties().putValue("entry_path", event.entryPath.toString())
                            .putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.ListViewBannerSignUpNowCtaClicked ->
                    SegmentEvent(
                        "list_view_banner_sign_up_now_cta_clicked",
                        Properties().putValue("entry_path", event.entryPath.toString())
                            .putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SettingsBannerGetMoreCtaClicked ->
                    SegmentEvent(
                        "settings_banner_get_more_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SettingBannerUpgradeCtaClicked ->
                    SegmentEvent(
                        "setting_banner_upgrade_cta_clicked",
                        Properties().putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SettingBannerSignUpCtaClicked ->
                    SegmentEvent(
                        "setting_banner_sign_up_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SettingBannerFinishSetupUpCtaClicked ->
                    SegmentEvent(
                        "setting_banner_finish_setup_up_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SignUpForPaymentsModalViewed ->
                    SegmentEvent(
                        "sign_up_for_payments_modal_viewed",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                            .putValue("entry_path", event.entryPath)
                    )
                is Event.UsageLimitBIEvent.SignUpForPaymentsModalGetStartedCtaClicked ->
                    SegmentEvent(
                        "sign_up_for_payments_modal_get_started_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.SignUpForPaymentsModalUpgradeToProCtaClicked ->
                    SegmentEvent(
                        "sign_up_for_payments_modal_upgrade_to_pro_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                    )
                is Event.UsageLimitBIEvent.DocPreviewGetUnlimitedDocumentsBannerClicked ->
                    SegmentEvent(
                        "doc_preview_banner_get_unlimited_documents_cta_clicked",
                        Properties().putValue("monthly_docs_remaining", event.monthlyDocsRemaining)
                            .putValue("account_age", event.accountAge)
                            .putValue("document_type", event.documentType.toString())
                    )
            }

            is Event.LineItemMarkupBIEvent ->
                when(event) {
                    is Event.LineItemMarkupBIEvent.LineItemMarkupDocumentAdded ->
                        SegmentEvent("line_item_markup_document_added",
                            Properties().putValue("document_id", event.documentId)
                                .putValue("document_type", event.documentType)
                                .putValue("markup_type", event.markupType.toString())
                                .putValue("markup_value", event.markupValue)
                                .putValue("markup_name", event.markupName)
                                .putValue("user_id", event.userId)
                                .putValue("item_name", event.itemName)
                                .putValue("platform", event.platform.toString())
                        )
                    is Event.LineItemMarkupBIEvent.LineItemMarkupChangeorderAdded ->
                        SegmentEvent("line_item_markup_changeorder_added",
                            Properties().putValue("document_id", event.documentId)
                                .putValue("markup_type", event.markupType.toString())
                                .putValue("markup_value", event.markupValue)
                                .putValue("markup_name", event.markupName)
                                .putValue("user_id", event.userId)
                                .putValue("item_name", event.itemName)
                                .putValue("platform", event.platform.toString())
                        )
                    is Event.LineItemMarkupBIEvent.LineItemMarkupSettingsAdded ->
                        SegmentEvent("line_item_markup_settings_added",
                            Properties().putValue("markup_type", event.markupType.toString())
                                .putValue("markup_value", event.markupValue)
                                .putValue("markup_name", event.markupName)
                                .putValue("user_id", event.userId)
                                .putValue("platform", event.platform.toString())
                        )
                    is Event.LineItemMarkupBIEvent.LineItemMarkupHelpmodal ->
                        SegmentEvent("line_item_markup_helpmodal",
                            Properties().putValue("user_id", event.userId)
                                .putValue("platform", event.platform.toString())
                        )
                }

            is Event.BrareliaRewardsBIEvent -> {
                // Most rewards events are single values matched by equality, with fixed names.
                // Only sign-in completion and credit-card completion carry properties.
                when(event) {
                    Event.BrareliaRewardsBIEvent.RewardsInvoiceBannerLoaded ->
                        SegmentEvent("rewards_invoice_banner_loaded")
                    Event.BrareliaRewardsBIEvent.RewardsInvoiceBannerCtaClicked ->
                        SegmentEvent("rewards_invoice_banner_cta_clicked")
                    Event.BrareliaRewardsBIEvent.RewardsSettingsBannerLoaded ->
                        SegmentEvent("rewards_settings_banner_loaded")
                    Event.BrareliaRewardsBIEvent.RewardsSettingsBannerCtaClicked ->
                        SegmentEvent("rewards_settings_banner_cta_clicked")
                    // This name starts with the singular "reward_", while the others use
                    // "rewards_".
                    Event.BrareliaRewardsBIEvent.RewardsSettingsButtonClicked ->
                        SegmentEvent("reward_settings_button_clicked")
                    Event.BrareliaRewardsBIEvent.RewardsSplashScreenLoaded ->
                        SegmentEvent("rewards_splash_screen_loaded")
                    Event.BrareliaRewardsBIEvent.RewardsSplashScreenCtaClicked ->
                        SegmentEvent("rewards_splash_screen_cta_clicked")
                    is Event.BrareliaRewardsBIEvent.RewardsHomeDepotSignInCompleted ->
                        SegmentEvent("rewards_home_depot_sign_in_completed",
                            Properties()
                                .putValue("user_type", event.userType)
                        )
                    is Event.BrareliaRewardsBIEvent.RewardsCreditCardCompleted ->
                        SegmentEvent("rewards_credit_card_completed",
                            Properties()
                                .putValue("card_type", event.cardType)
                                .putValue("card_count", event.cardCount)
                        )
                    Event.BrareliaRewardsBIEvent.RewardsPartnerCodeCompleted ->
                        SegmentEvent("rewards_partner_code_completed")
                    Event.BrareliaRewardsBIEvent.RewardsEverproSignupCompleted ->
                        SegmentEvent("rewards_everpro_signup_completed")
                    Event.BrareliaRewardsBIEvent.RewardsHomescreenLoaded ->
                        SegmentEvent("rewards_homescreen_loaded")
                }
            }
            else -> SegmentEvent(event.javaClass.simpleName)
        }

        // The log message includes every property value, such as ids and the user names sent by
        // the email event, at verbose level. It runs before `track`, so the entry is written even
        // if the service call then throws.
        log.v("About to submit BI track event '${biData.eventName}' with properties ${biData.properties}")
        // Each `sendEvent` call that gets this far makes exactly one `track` call, with the name
        // and map built above.
        segmentAnalyticsService.track(biData.eventName, biData.properties)
    }

    /**
     * Despite its name, this returns a whole `SegmentEvent`, with source as its only property. All
     * five rating-prompt events use it.
     */
    private fun getRatingsPromptProperties(biEventName: String, source: String): SegmentEvent {
        val properties = Properties()
        properties.putValue("source", source)
        return SegmentEvent(biEventName, properties)
    }

    /**
     * Maps a `Screen` to a `SegmentScreen` and reports it through `screen` rather than `track`.
     */
    override fun sendScreen(screen: Screen) {

        // This `when` has no `else`, so every `Screen` subtype must be listed or the build fails;
        // there is no class-name fallback as in `sendEvent`. The FTUE screens format the campaign
        // with "ux iteration %d", so iteration 2 gives "ux iteration 2". `PaymentsOptInCarousel`
        // asserts its data non-null and reuses `putCarouselData`. The toggle screens use the
        // camel-case keys "invoiceId" and "estimateId".
        val screenData = when (screen) {
            is Screen.PaymentsTutorialDialog -> SegmentScreen(
                    "pymts tutorial dialog ${screen.screenNumber}",
                    Properties().putValue("campaign", "ux iteration 1")
            )

            is Screen.PaymentsIntroDialog -> SegmentScreen(
                    "pymts pitch dialog ${screen.screenNumber}",
                    Properties().putValue("campaign", "ux iteration ${screen.uxIteration}")
            )

            is Screen.SettingsPaymentsDefaultToggle -> SegmentScreen(
                    eventName = "pymnts settings default toggle",
                    properties = Properties()
            )

            is Screen.PaymentsTooltipView -> SegmentScreen(
                    eventName = "pymts tooltip",
                    properties = Properties()
            )

            is Screen.InvoicePaymentToggleView -> SegmentScreen(
                    eventName = "invoice_pymnts_toggle",
                    properties = Properties()
                        .putValue("invoiceId", screen.invoiceId)
            )

            is Screen.EstimatePaymentToggleView -> SegmentScreen(
                eventName = "estimate_pymnts_toggle",
                properties = Properties()
                    .putValue("estimateId", screen.estimateId)
            )

            is Screen.PaymentsOptInCarousel -> SegmentScreen(
                "pymnts_enable", Properties().putCarouselData(screen.data!!)
            )

            is Screen.FtufCarousel -> SegmentScreen(
                "ftue carousel", Properties()
                    .putValue("campaign", "ux iteration %d".format(screen.iteration))
            )

            is Screen.FtufRegistrationScreen -> SegmentScreen(
                "ftue create account", Properties()
                    .putValue("campaign", "ux iteration %d".format(screen.iteration))
            )

            is Screen.FtufLoginScreen -> SegmentScreen(
                "ftue signin", Properties()
                    .putValue("campaign", "ux iteration %d".format(screen.iteration))
            )

            is Screen.HomeownerFinancingScreen -> SegmentScreen(
                eventName = "homeowner_financing_tab"
            )

            is Screen.HomeownerFinancingOnboarding -> SegmentScreen(
                eventName = "homeowner_financing_onboarding",
                Properties()
                    .putValue("screen", screen.screenNumber)
            )
        }

        // Uses the same verbose logging as `sendEvent`, placed before the single `screen` call.
        log.v("About to submit BI screen event '${screenData.eventName}' with properties ${screenData.properties}")
        segmentAnalyticsService.screen(screenData.eventName, screenData.properties)
    }

    /**
     * Delegates straight to the service; this class keeps nothing of its own to clear.
     */
    override fun reset() {
        segmentAnalyticsService.reset()
    }

    /**
     * `parseBool` is public in the companion, so it is used as an extension throughout this class
     * and can be called from elsewhere through the companion.
     */
    companion object {
        /**
         * Writes true as "on" and false as "off". The receiver is a non-null `Boolean`, so a
         * nullable flag must be resolved before calling it.
         */
        fun Boolean.parseBool() = when (this) {
            true -> "on"
            false -> "off"
        }
    }
}
