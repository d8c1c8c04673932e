/*
 * Lists the settings screens that navigation can target, as a sealed set of Destination subtypes.
 * Most are data-free singletons, and Company only records where it was opened from. The payments
 * destination is built from a Uri: its default constructor arguments read the "action",
 * "showPaymentsSlider" and "source" query parameters through companion helpers, turning them into
 * typed values when the instance is created.
 */
package com.valvalio.android.brarelia.presentation.controllers

import android.net.Uri
import android.os.Parcelable

import com.valvalio.android.payments.PaymentSource

import kotlinx.android.parcel.Parcelize

import java.util.Locale

sealed class SettingsDestination : Destination() {
    object List : SettingsDestination()

    object MyAccount : SettingsDestination()

    /**
     * When no source is passed, the source is DEFAULT.
     */
    class Company(
        val source: Source = Source.DEFAULT,
    ) : SettingsDestination() {
        enum class Source {
            LINK,
            DEFAULT,
        }
    }

    object Preferences : SettingsDestination()

    object Documents : SettingsDestination()

    object HomeownerFinancing : SettingsDestination()

    object Items : SettingsDestination()

    object ItemMarkup : SettingsDestination()

    object Taxes : SettingsDestination()

    object Contracts : SettingsDestination()

    object QuickbooksSync : SettingsDestination()

    object BrareliaRewards : SettingsDestination()

    sealed class PaymentsDestination :
        SettingsDestination(),
        Parcelable {
        /**
         * Defaults are evaluated in order and are used only when the caller omits them, so an
         * explicit action or source wins over the Uri. Parcelize writes all three constructor
         * properties, including the private uri.
         */
        @Parcelize
        class Payments(
            private val uri: Uri,
            val action: Action = actionFromUri(uri),
            val source: PaymentSource = sourceFromUri(uri),
        ) : PaymentsDestination()

        enum class Action {
            KYC,
            SHOW_PAYMENTS_SLIDER,
            NONE,
        }

        companion object {
            // A present "showPaymentsSlider" parameter overrides the "action" parameter.
            private fun actionFromUri(uri: Uri): Action {
                // Example: "?action=KYC" lowercases to "kyc" and gives KYC. Adding
                // "&showPaymentsSlider=false" resets the result to NONE, because the slider
                // parameter is checked second. Any other action value leaves NONE.
                var action = Action.NONE
                uri.getQueryParameter("action")?.lowercase(Locale.getDefault())?.let {
                    if (it == "kyc") {
                        action = Action.KYC
                    }
                }
                uri.getQueryParameter("showPaymentsSlider")?.lowercase(Locale.getDefault())?.let {
                    // Any value other than "true", including an empty one, gives NONE.
                    action = if (it == "true") Action.SHOW_PAYMENTS_SLIDER else Action.NONE
                }
                return action
            }

            /**
             * Three sources accept both hyphen and underscore spellings. A missing parameter gives
             * null, which falls through to Unknown, as does any unlisted value. "settings" maps to
             * PaymentsTab.
             */
            private fun sourceFromUri(uri: Uri): PaymentSource =
                when (uri.getQueryParameter("source")?.lowercase(Locale.getDefault())) {
                    "list-view" -> PaymentSource.ListView
                    "list_view" -> PaymentSource.ListView
                    "activity-feed" -> PaymentSource.ActivityFeed
                    "activity_feed" -> PaymentSource.ActivityFeed
                    "doc-preview" -> PaymentSource.DocPreviewScreen
                    "doc_preview" -> PaymentSource.DocPreviewScreen
                    "empty-state" -> PaymentSource.EmptyState
                    "notifications" -> PaymentSource.Notifications
                    "settings" -> PaymentSource.PaymentsTab
                    else -> PaymentSource.Unknown
                }
        }
    }
}
