/*
 * Declares both sides of the activity feed screen. The presenter loads the feed and reacts to taps
 * on activities. The view renders the loading, content and error states and the feed, marks
 * entries as read, and opens the screens a tap can lead to: a destination, a document preview, web
 * pages, email confirmation, an overdue reminder or the usage-limit view.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.presentation.controllers.Destination

interface ActivityFeedContract {
    interface Presenter {

        /**
         * Without an argument, forceNetwork is false.
         */
        fun start(forceNetwork: Boolean = false)

        /**
         * fromItemClick defaults to true; callers pass false to report a tap on the row's button
         * rather than the row itself.
         */
        fun onClick(
            position: Int,
            activity: ActivityFeed.Activity,
            fromItemClick: Boolean = true
        )
    }

    interface View {

        fun show(destination: Destination)

        /**
         * Every flag defaults to false, so callers name only the state they want shown.
         */
        fun showLce(
            isLoading: Boolean = false,
            isContent: Boolean = false,
            isError: Boolean = false
        )

        fun showActivityFeed(activityFeed: ActivityFeed)

        fun markAsRead()

        fun showDocumentPreview(
            documentId: Long,
            documentNumber: String,
            documentType: DocumentType
        )

        /**
         * title is nullable, so callers may open a page without one.
         */
        fun showInternalWeb(
            url: String,
            title: String?
        )

        fun showExternalWeb(url: String)

        fun showConfirmEmailView(userEmail: String)

        fun showInvoiceOverdueReminder(invoiceId: Long)

        fun showDocumentUsageLimitView()
    }
}
