/*
 * Turns an incoming deeplink URI into a Destination for the app to navigate to. handleLink is the
 * entry point: it rejects a null URI or a URI without a path, then hands the URI to one of three
 * private handlers by comparing its scheme with string resources: web links, the current custom
 * scheme and a legacy custom scheme. Each handler matches the host or path against further string
 * resources and builds a destination, reading a numeric id from the last path segment and some
 * flags from query parameters. Anything unmatched is logged at debug level and becomes
 * Destination.Default.
 */
package com.valvalio.android.brarelia.presentation.controllers

import android.content.Context
import android.net.Uri
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.logging.log
import javax.inject.Inject

/**
 * The Context is used here only to read the resource strings that every match is made against, so
 * routing follows whatever those resources hold.
 */
class LinkHandler @Inject constructor(
    private val context: Context,
    private val brareliaExperiment: Experiment,
) {
    fun handleLink(uri: Uri?): Destination {
        if (uri == null) return Destination.Default
        // A URI without a path goes to Default before its scheme is looked at.
        val path = uri.path ?: return Destination.Default

        // The scheme decides which kind of deeplink is being handled
        return when {
            // Schemes are compared by exact string equality in this order, and the first equal
            // resource wins.
            uri.scheme == context.getString(R.string.https) -> handleHttpsDeeplink(uri)
            uri.scheme == context.getString(R.string.brarelia_scheme) -> handleCustomDeeplink(uri)
            uri.scheme == context.getString(R.string.legacy_brarelia_scheme) -> handleLegacyCustomDeeplink(uri)
            else -> {
                log.d("No destination exists for path '$path'")
                Destination.Default
            }
        }
    }

    private fun handleHttpsDeeplink(uri: Uri): Destination {
        val path = uri.path ?: ""
        // Prefix checks run before the exact path table and in this order, so a path starting with
        // more than one prefix takes the first matching branch.
        return when {
            path.startsWith(context.getString(R.string.url_path_paypal4)) -> WebViewLearnMoreDestination
            // The id is the last path segment read as a Long; a missing or non-numeric segment
            // gives -1, e.g. a path ending in abc opens View(-1), not the list.
            path.startsWith(context.getString(R.string.url_path_prefix_view_estimate)) -> EstimateDestination.View(
                estimateId = uri.lastPathSegment?.toLongOrNull() ?: -1,
            )
            path.startsWith(context.getString(R.string.url_path_prefix_view_invoice)) -> {
                // autoSign is true only when the query parameter equals "true" exactly; "TRUE",
                // "1" or a missing parameter all give false.
                InvoiceDestination.View(
                    invoiceId = uri.lastPathSegment?.toLongOrNull() ?: -1,
                    autoSign = uri.getQueryParameter(context.getString(R.string.auto_sign))
                        ?.let { it == "true" } ?: false,
                )
            }
            else -> when (path) {
                // From here the path must match a resource exactly, so a trailing slash or an
                // extra segment falls to the else branch; the query string is not part of the
                // path.
                context.getString(R.string.deeplinks_web_estimate_list) -> EstimateDestination.List
                context.getString(R.string.deeplinks_web_invoice_list) -> InvoiceDestination.List
                context.getString(R.string.deeplinks_web_client_list) -> ClientDestination.List
                context.getString(R.string.deeplinks_path_web_company_list) -> SettingsDestination.List
                context.getString(R.string.deeplinks_path_web_my_account) -> SettingsDestination.MyAccount
                // Payments is the only destination in this table that receives the full URI, query
                // included.
                context.getString(R.string.deeplinks_path_web_payments) -> SettingsDestination.PaymentsDestination.Payments(
                    uri = uri,
                )
                // Showing and editing the company both open Company; only the edit link marks the
                // source as LINK.
                context.getString(R.string.deeplinks_path_web_show_my_company) -> SettingsDestination.Company()
                context.getString(R.string.deeplinks_path_web_edit_my_company) -> SettingsDestination.Company(
                    source = SettingsDestination.Company.Source.LINK,
                )
                context.getString(R.string.deeplinks_path_web_preferences) -> SettingsDestination.Preferences
                context.getString(R.string.deeplinks_path_web_documents) -> SettingsDestination.Documents
                context.getString(R.string.deeplinks_path_web_homeowner_financing) -> SettingsDestination.HomeownerFinancing
                context.getString(R.string.deeplinks_path_web_taxes_list) -> SettingsDestination.Taxes
                context.getString(R.string.deeplinks_path_web_contracts_list) -> SettingsDestination.Contracts
                context.getString(R.string.deeplinks_path_web_items_list) -> SettingsDestination.Items
                context.getString(R.string.deeplinks_path_web_custom_quickbooks_sync) -> SettingsDestination.QuickbooksSync
                context.getString(R.string.deeplinks_path_web_brarelia_rewards_options),
                context.getString(R.string.deeplinks_path_web_brarelia_rewards_referral),
                -> SettingsDestination.BrareliaRewards
                context.getString(R.string.deeplinks_path_web_new_estimate) -> EstimateDestination.New
                // Prefilled and plain new-estimate links open the same destination, and nothing
                // from the query is passed on.
                context.getString(R.string.deeplinks_path_web_new_estimate_prefilled) -> EstimateDestination.New
                context.getString(R.string.deeplinks_path_web_new_invoice) -> InvoiceDestination.New
                context.getString(R.string.deeplinks_path_web_new_invoice_prefilled) -> InvoiceDestination.New
                context.getString(R.string.deeplinks_path_web_subscription) -> {
                    // The source query parameter goes into the event source unchanged, defaulting
                    // to "link"; e.g. ?source=email gives PRO_LINK("email").
                    val source = uri.getQueryParameter("source") ?: "link"
                    BrareliaProV2Destination(Event.SaasSubscriptionEvent.Source.PRO_LINK(source))
                }
                context.getString(R.string.deeplinks_path_web_elite_upgrade) -> {
                    val source = uri.getQueryParameter("source") ?: "link"
                    BrareliaProEliteDestination(Event.SaasSubscriptionEvent.Source.ELITE_LINK(source))
                }
                context.getString(R.string.deeplinks_path_web_reports_summary) -> ReportsDestination.ReportsSummary
                else -> {
                    log.d("Unhandled dashboard path: '$path'")
                    Destination.Default
                }
            }
        }
    }

    /**
     * Current custom-scheme links are dispatched first on the host, which names the section, and
     * then on the path for sub-screens.
     */
    private fun handleCustomDeeplink(uri: Uri): Destination {
        // The id is a lambda, so the last segment is parsed only in branches that ask for it, and
        // again on each call.
        val id = { uri.lastPathSegment?.toLongOrNull() }
        return when (uri.host) {
            // Unlike web links, a missing or non-numeric id opens the list rather than View(-1);
            // e.g. last segment 7 gives View(7), no segment gives the list.
            context.getString(R.string.estimate_path) -> id()?.let { EstimateDestination.View(it) }
                ?: EstimateDestination.List
            context.getString(R.string.invoice_path) -> {
                // Same auto-sign rule as web links: only the exact string "true" turns it on.
                id()?.let {
                    InvoiceDestination.View(
                        invoiceId = it,
                        autoSign = uri.getQueryParameter(context.getString(R.string.auto_sign))
                            ?.let { e -> e == "true" } ?: false,
                    )
                } ?: InvoiceDestination.List
            }
            context.getString(R.string.estimates_path) -> {
                // Only a path exactly equal to new_path opens the creation screen; any other path
                // opens the list.
                if (uri.path == context.getString(R.string.new_path)) {
                    EstimateDestination.New
                } else {
                    EstimateDestination.List
                }
            }
            context.getString(R.string.invoices_path) -> {
                if (uri.path == context.getString(R.string.new_path)) {
                    InvoiceDestination.New
                } else {
                    InvoiceDestination.List
                }
            }
            context.getString(R.string.client_path) -> {
                if (uri.path == context.getString(R.string.new_path)) {
                    ClientDestination.New
                } else {
                    ClientDestination.List
                }
            }
            context.getString(R.string.item_path) -> SettingsDestination.Items
            // Settings sub-screens are chosen by exact path; a path matching none of them opens
            // the settings list.
            context.getString(R.string.settings_path) -> when (uri.path) {
                context.getString(R.string.my_account_path) -> SettingsDestination.MyAccount
                context.getString(R.string.payment_methods_path) -> SettingsDestination.PaymentsDestination.Payments(uri = uri)
                context.getString(R.string.company_path) -> SettingsDestination.Company()
                context.getString(R.string.my_company_path) -> SettingsDestination.Company(source = SettingsDestination.Company.Source.LINK)
                context.getString(R.string.preferences_path) -> SettingsDestination.Preferences
                context.getString(R.string.documents_path) -> SettingsDestination.Documents
                context.getString(R.string.homeowner_financing_path) -> SettingsDestination.HomeownerFinancing
                context.getString(R.string.tax_path) -> SettingsDestination.Taxes
                context.getString(R.string.contracts_path) -> SettingsDestination.Contracts
                context.getString(R.string.quickbooks_sync_path) -> SettingsDestination.QuickbooksSync
                // These rewards entries compare against the web path resources, so custom links
                // need the same path strings as web links to reach rewards.
                context.getString(R.string.deeplinks_path_web_brarelia_rewards_options),
                context.getString(R.string.deeplinks_path_web_brarelia_rewards_referral),
                -> SettingsDestination.BrareliaRewards
                else -> SettingsDestination.List
            }
            context.getString(R.string.pro_path) -> {
                // Same source rule as the web subscription link: the query value is used as is, or
                // "link" when absent.
                val source = uri.getQueryParameter("source") ?: "link"
                BrareliaProV2Destination(Event.SaasSubscriptionEvent.Source.PRO_LINK(source))
            }
            context.getString(R.string.elite_path) -> {
                val source = uri.getQueryParameter("source") ?: "link"
                BrareliaProEliteDestination(Event.SaasSubscriptionEvent.Source.ELITE_LINK(source))
            }
            context.getString(R.string.reports_path) -> {
                if (uri.path == context.getString(R.string.reports_summary_path)) {
                    ReportsDestination.ReportsSummary
                } else {
                    ReportsDestination.ReportsSummary
                }
            }
            // Both known rewards paths open the rewards screen; any other path under this host
            // opens the settings list.
            context.getString(R.string.rewards_path) -> {
                when (uri.path) {
                    context.getString(R.string.my_rewards_path) ->
                        SettingsDestination.BrareliaRewards
                    context.getString(R.string.refer_a_friend_path) ->
                        SettingsDestination.BrareliaRewards
                    else -> SettingsDestination.List
                }
            }
            else -> {
                // Unknown hosts are logged with their path and go to Default.
                log.d("Unhandled deeplink path: '${uri.path}'")
                Destination.Default
            }
        }
    }

    /**
     * Legacy links are honoured only under the app_path host and only for viewing an estimate or
     * an invoice.
     */
    private fun handleLegacyCustomDeeplink(uri: Uri): Destination {
        val id = { uri.lastPathSegment?.toLongOrNull() }
        return if (uri.host == context.getString(R.string.app_path)) {
            val path = uri.path
            when {
                path == null -> {
                    log.d("Unhandled legacy deeplink: '$uri'")
                    Destination.Default
                }
                path.startsWith(context.getString(R.string.url_path_prefix_view_estimate)) -> {
                    // A missing or non-numeric id falls back to the list, as with the current
                    // scheme.
                    id()?.let { EstimateDestination.View(it) } ?: EstimateDestination.List
                }
                path.startsWith(context.getString(R.string.url_path_prefix_view_invoice)) -> {
                    // Legacy invoice links never auto-sign: the flag is fixed to false and no
                    // query parameter is read.
                    id()?.let { InvoiceDestination.View(it, false) } ?: InvoiceDestination.List
                }
                else -> {
                    log.d("Unhandled legacy deeplink path: '$path'")
                    Destination.Default
                }
            }
        } else {
            // Any other host is logged by name and goes to Default.
            log.d("Unhandled legacy deeplink host: '${uri.host}'")
            Destination.Default
        }
    }
}
