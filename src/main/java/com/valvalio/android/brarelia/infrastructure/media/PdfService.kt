/*
 * Contract for turning a PDF URL into a local file, asynchronously.
 */
package com.valvalio.android.brarelia.infrastructure.media

import io.reactivex.Single

import java.io.File

interface PdfService {
    fun getPdfFileForUrl(pdfUrl: String): Single<File>
}
