/*
 * Declares the view-presenter pair for the document preview screen. The presenter receives user
 * actions (menu clicks, speed-dial taps, confirmations) and load, print and sync requests, and
 * drives the view through navigation, dialogs, toasts and rendering calls. The view exposes
 * speedDialItems, which the fragment turns into floating action items; taps come back to the
 * presenter as the matching DocPreviewSpeedDialItem, looked up by id. Some view and presenter
 * methods have empty default bodies, so implementers may leave them out. Sync scheduling returns
 * Completable, so the caller decides threading and error handling.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import androidx.annotation.StringRes
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.views.StatusBar
import io.reactivex.Completable
import java.io.File

interface DocumentPreviewContract {
    /**
     * Calls made by the presenter into the screen. Most of them navigate, show feedback, or swap
     * the content between a PDF and a web page.
     */
    interface View : BaseView {
        val documentType: DocumentType
        fun userEmailConfirmationRequired(userEmail: String, required: Boolean, unconfirmedEmail: String?)
        /**
         * Has an empty default body, so implementations that never convert to an invoice need not
         * override it.
         */
        fun goToInvoicePreview(invoice: Document) {}
        fun goToEmailScreen(document: Document)
        fun goToSignatureScreen(type: DocumentType, id: Long)
        fun printPdf(document: Document, pdfFile: File?)
        /**
         * The currency code may be null. The default body does nothing.
         */
        fun goToPayments(id: Long, currencyCode: String?) {}
        fun refreshDocument()
        fun addPdfView(pdfFile: File?)
        fun showConfirmEmailView(userEmail: String)
        fun showDeleteDocumentConfirmation(documentNumber: String)
        fun showEditDocument(document: Document)
        fun showDuplicateDocument(document: Document)
        fun showDisplayOptions(displayOptions: DocumentDisplayOptions)
        fun goToWorkOrderScreen(type: DocumentType, id: Long, document: Document)
        /**
         * paymentsEnabled defaults to false, which selects the plain invoice message in the
         * fragment's implementation.
         */
        fun goToSmsScreen(document: Document, paymentsEnabled: Boolean = false)
        fun showAddedToSyncQueueConfirmation()
        fun showAddSyncError()
        fun showRemovedFromSyncQueueConfirmation()
        fun showRemoveSyncError()
        fun showSyncWarning()
        /**
         * With badge set, the fragment appends an image after the menu title. Without it, the
         * plain title is restored.
         */
        fun showSyncMenuItem(show: Boolean, badge: Boolean = false)
        fun showSyncStatusMenuItems(showStopSync: Boolean = false, showSyncCompleted: Boolean = false)
        fun showQuickbooksSettings()
        fun showToast(message: Int)
        /**
         * action is an optional retry callback handed on to the error handling. It is null when no
         * retry is offered.
         */
        fun showLoadDocumentError(exception: Throwable, action: (() -> Unit)? = null)
        fun addWebView(url: String)
        fun showSectionsExitDialog()
        fun finishAfterDeletion()
        fun cannotGenerateInvoice(exception: Throwable) {}
        /**
         * The parameter type is the WORK_ORDER source itself, so only that value can be passed;
         * launchBrareliaProEliteIntro accepts any Source.
         */
        fun showSaasSubscriptionSignup(
                source: Event.SaasSubscriptionEvent.Source.WORK_ORDER,
                gracePeriodElapsed: Boolean,
                documentType: DocumentType)

        /**
         * Accepts any Source, unlike showSaasSubscriptionSignup.
         */
        fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source)
        fun showSignatureClearConfirmationDialog()
        fun showStatusBar(status: StatusBar.Status?) {}
        fun showPrintPdfToolTip()
        fun openRatingsFlow()
        fun showSyncHereTooltip()
        fun sendPreview(document: Document)
        fun copyDocumentUrlToClipboard(document: Document)
        fun sendUrlByText(document: Document)
        fun sendUrlByEmail(document: Document)
        /**
         * Returns the URL template from resources, so the presenter can build the document's web
         * address.
         */
        fun getDocumentUrlString(): String
        /**
         * The order of this list is the order in which the speed-dial actions are shown. Each
         * item's id must match the action id that comes back on a tap.
         */
        val speedDialItems: List<DocPreviewSpeedDialItem>
    }

    /**
     * Handles user intents from the view and owns the loading, sync and display-option state.
     */
    interface Presenter {
        fun init()
        /**
         * The analytics event tied to the sync menu action.
         */
        val quickbooksSyncClickedEvent: Event
        fun markChangeOrderTooltipSeen()
        fun registerPdfTooltipDismissed()
        fun updateDocumentWithNewOptions(forceCleanSignature: Boolean, documentDisplayOptions: DocumentDisplayOptions)
        fun duplicateAndEditWithNewOptions(documentDisplayOptions: DocumentDisplayOptions)
        fun clearCache()
        fun onDeleteDocumentClicked()
        fun onDeleteDocumentConfirmationClicked()
        fun onEditDocumentClicked()
        fun onDuplicateDocumentClicked()
        fun onDisplayOptionsClicked()
        /**
         * successAction runs with the loaded document. It defaults to doing nothing.
         */
        fun loadDocument(successAction: (Document) -> Unit = {})
        fun onQuickbooksSyncClicked()
        fun onStopQuickbooksSyncClicked()
        fun onQuickbooksSyncConfirmationClicked()
        /**
         * Returns a Completable, so nothing happens until the caller subscribes.
         */
        fun unscheduleDocumentSync(): Completable
        fun scheduleDocumentSync(): Completable
        fun speedDialItemClick(speedDialItem: DocPreviewSpeedDialItem)
        /**
         * The fragment passes the preview type read from its arguments, which is -1 when absent,
         * and passes 0 before loadPdf when a preview is sent.
         */
        fun onDocumentPreviewTypeSelected(documentPreviewType: Int)
        fun loadBrareliaProModel()
        /**
         * fromDisplayOptions defaults to false.
         */
        fun loadPdf(fromDisplayOptions: Boolean = false)
        fun printPdf()
        fun reloadFiles()
        fun brareliaProSubscribed()
        /**
         * docNumber may be null when the edit screen returned no number.
         */
        fun resetDocument(docId: Long, docNumber: String?)
        fun speedDialStateChanged(open: Boolean)
        fun registerSyncTooltipDismissed()
        fun onDontWarnAgainClicked()
        /**
         * Has an empty default body, as does onStatusBarChanged below.
         */
        fun onStatusBarClicked(status: StatusBar.Status) {}
        fun onStatusBarChanged(status: StatusBar.Status) {}
    }

    /**
     * A closed set of speed-dial actions. Each one holds the view id used to match taps, an icon
     * drawable and a string resource for its label.
     */
    sealed class DocPreviewSpeedDialItem(val id: Int, val imgResource: Int, @StringRes val titleRes: Int) {

        /**
         * Each object is a singleton, so it can be compared by identity in a when expression.
         */
        object Sign : DocPreviewSpeedDialItem(
            R.id.sdi_sign,
            R.drawable.ic_sign,
            R.string.fab_item_title_sign
        )

        object Payments : DocPreviewSpeedDialItem(
            R.id.sdi_payments,
            R.drawable.ic_credit_card,
            R.string.fab_item_title_payments
        )

        object Print : DocPreviewSpeedDialItem(
            R.id.sdi_print,
            R.drawable.ic_printer,
            R.string.fab_item_title_print
        )

        object WorkOrder : DocPreviewSpeedDialItem(
            R.id.sdi_work_order,
            R.drawable.ic_work_order,
            R.string.fab_item_title_work_order
        )

        object ConvertToInvoice : DocPreviewSpeedDialItem(
            R.id.sdi_convert_to_invoice,
            R.drawable.ic_custom_invoice,
            R.string.fab_item_title_invoice
        )

        object ChangeOrder : DocPreviewSpeedDialItem(
            R.id.sdi_change_order,
            R.drawable.ic_change_order,
            R.string.fab_item_title_change_order
        )

        /**
         * Shares its title string with SEND_PDF_BY_EMAIL, but has a different id.
         */
        object Email : DocPreviewSpeedDialItem(
            R.id.sdi_email,
            R.drawable.ic_document_send,
            R.string.fab_item_title_email
        )

        object Sms : DocPreviewSpeedDialItem(
            R.id.sdi_send_sms,
            R.drawable.ic_sms_white,
            R.string.fab_item_title_sms
        )

        /**
         * Holds the same three fields as the objects above, written on one line.
         */
        object PREVIEW_PDF : DocPreviewSpeedDialItem(R.id.sdi_preview_pdf, R.drawable.ic_pdf_pressed, R.string.fab_item_title_preview_pdf)
        object SEND_PDF_BY_EMAIL : DocPreviewSpeedDialItem(R.id.sdi_send_pdf_by_email, R.drawable.ic_document_send, R.string.fab_item_title_email)
        /**
         * Reuses the WorkOrder icon and title, but has its own id, so taps on each stay distinct.
         */
        object VIEW_AS_ESTIMATED_WORK_ORDER : DocPreviewSpeedDialItem(R.id.sdi_estimated_work_order, R.drawable.ic_work_order, R.string.fab_item_title_work_order)
        object COPY_DOCUMENT_URL : DocPreviewSpeedDialItem(R.id.sdi_copy_document_url, R.drawable.ic_copy_link, R.string.fab_item_title_copy_url)
        /**
         * Shares the SMS icon with Sms.
         */
        object SEND_URL_BY_TEXT : DocPreviewSpeedDialItem(R.id.sdi_send_url_by_text, R.drawable.ic_sms_white, R.string.fab_item_title_send_url_by_text)
        object SEND_URL_BY_EMAIL : DocPreviewSpeedDialItem(R.id.sdi_send_url_by_email, R.drawable.ic_email, R.string.fab_item_title_send_url_by_email)
    }
}
