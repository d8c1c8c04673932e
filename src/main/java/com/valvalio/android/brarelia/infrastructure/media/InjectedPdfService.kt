/*
 * Downloads a PDF from a URL over Retrofit, writes it to a new file in a temporary storage
 * context, and emits that file on the given scheduler. The network client and the "pdfs" temporary
 * context are created once, at construction, and every request shares them.
 */
package com.valvalio.android.brarelia.infrastructure.media

import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService

import io.reactivex.Scheduler
import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import retrofit2.Retrofit

class InjectedPdfService @Inject constructor(
    retrofit: Retrofit,
    temporaryFileService: TemporaryFileStorageService,
    private val scheduler: Scheduler
) : PdfService {
    private val pdfNetworkClient = retrofit
        .create(PdfNetworkClient::class.java)

    private val temporaryFileContext = temporaryFileService
        .acquireFreshTemporaryContext("pdfs")

    override fun getPdfFileForUrl(pdfUrl: String): Single<File> =
        pdfNetworkClient.getPdf(pdfUrl)
            .map { input ->
                val file = temporaryFileContext.newTemporaryFile("pdf")

                // Both streams are closed by use even if copying throws, and the exception then
                // fails the Single.
                input.byteStream().use { inputStream ->
                    FileOutputStream(file).use { fileOutputStream ->
                        inputStream.copyTo(fileOutputStream)
                    }
                }

                file
            }
            .subscribeOn(scheduler)
}
