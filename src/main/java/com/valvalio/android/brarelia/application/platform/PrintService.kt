/*
 * Sends an analytics event for a printed invoice or estimate and then hands the PDF file to the
 * system PrintManager through PdfPrintDocumentAdapter. printPdf records the event first and prints
 * only if the fragment currently has an activity. After the job is created, trackPrintJob checks
 * its state every second on the main thread until it ends.
 */
package com.valvalio.android.brarelia.application.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.print.PrintJob
import android.print.PrintManager

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class PrintService @Inject constructor(private val trackingService: AnalyticsTrackingService) {
    fun printPdf(sender: Fragment, document: Document, pdfFile: File, pageCount: Int, title: String) {

        // Used as a statement, so document types other than Invoice and Estimate send no event.
        when(document.documentType) {
            DocumentType.Invoice -> trackingService.sendEvent(Event.InvoicePrinted(document.id))
            DocumentType.Estimate -> trackingService.sendEvent(Event.EstimatePrinted(document.id))
        }

        // activity is null when the fragment is not attached; then nothing is printed, although
        // the event has already been sent.
        sender.activity?.let {
            printWithAndroidPrintManager(it, document, pdfFile, pageCount, title)
        }
    }

    private fun printWithAndroidPrintManager(sender: Activity, document: Document, pdfFile: File, pdfPageCount: Int, printDocumentName: String) {
        val printManager = (sender.getSystemService(Context.PRINT_SERVICE) as PrintManager)
        val printAdapter = PdfPrintDocumentAdapter(printDocumentName, pdfPageCount, pdfFile)
        // Null attributes let the print dialog start from its default settings.
        val printJob = printManager.print(printDocumentName, printAdapter, null)

        trackPrintJob(printJob, document)
    }

    /**
     * Checks the job every second on the main thread and reschedules itself until the job is
     * cancelled, completed or failed; the returned Disposable is not kept, hence the suppression.
     */
    @SuppressLint("CheckResult")
    private fun trackPrintJob(printJob: PrintJob, document: Document) {
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { if (!printJob.isCancelled && !printJob.isCompleted && !printJob.isFailed) { // Recursively call if job is not finished
                // Each pass subscribes a fresh one-shot timer, so one job has at most one pending
                // check at a time.
                trackPrintJob(printJob,document)
            }}
    }
}
