/*
 * Feeds an already rendered PDF file to the Android print framework. onLayout reports the fixed
 * title and page count given at construction. onWrite then streams the file's bytes into the
 * destination descriptor that the framework supplies. Cancellation is checked at layout time and
 * between write chunks, and each outcome is reported through the matching callback.
 */
package com.valvalio.android.brarelia.application.platform

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import com.valvalio.android.logging.log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

internal class PdfPrintDocumentAdapter(private val title: String, private val pageCount: Int, private val pdfFile: File): PrintDocumentAdapter() {
    override fun onLayout(oldAttributes: PrintAttributes, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal, callback: LayoutResultCallback, extras: Bundle?) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
        } else {
            val info = PrintDocumentInfo
                .Builder(title)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pageCount)
                .build();

            // Passing true says the layout changed, which leads the framework to request content
            // through onWrite.
            callback.onLayoutFinished(info, true)
        }
    }

    /**
     * The requested page ranges are not used: the whole file is copied and ALL_PAGES is reported
     * back.
     */
    override fun onWrite(pages: Array<out PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal, callback: WriteResultCallback) {
        try {
            FileInputStream(pdfFile).use { input ->
                FileOutputStream(destination.fileDescriptor).use { output ->
                    val buf = ByteArray(16384)
                    // read returns -1 at end of file, which ends the loop.
                    var bytesRead = input.read(buf)
                    // For example, a 40000-byte file is written in chunks of 16384, 16384 and 7232
                    // bytes unless cancellation stops the copy in between.
                    while (bytesRead >= 0 && !cancellationSignal.isCanceled) {
                        output.write(buf, 0, bytesRead)
                        bytesRead = input.read(buf)
                    }
                    if (cancellationSignal.isCanceled) {
                        callback.onWriteCancelled()
                    } else {
                        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                    }
                }
            }
        } catch (e: Exception) {
            log.e("Failed to write PDF: $e")
            callback.onWriteFailed(e.message)
        }
    }
}
