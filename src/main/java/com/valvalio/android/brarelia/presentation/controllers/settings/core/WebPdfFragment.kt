/*
 * Downloads a PDF from the URL a subclass supplies, keeps the local file on the fragment and
 * renders it into the layout's pdfView inside a content container that shows loading, error and
 * full states. onViewCreated either reuses the kept file or calls loadPdf. loadPdf toggles
 * isPdfLoading around the request and, on success, stores the file and calls buildPdfView, which
 * configures the viewer and marks the content full. The viewer stays disabled until its first
 * render completes. Errors go to errorService, and the retry button restarts the download only
 * while nothing is loading.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.util.Constants
import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.brarelia.infrastructure.media.PdfService
import com.valvalio.android.brarelia.presentation.views.ContentContainer.ContentState
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_web_pdf.view.*
import unnamed.asyncIndicators

/** Provides a generic PDF viewer that loads PDF URLs from the web. */
abstract class WebPdfFragment : Fragment() {
    @Inject lateinit var errorService: IErrorService
    @Inject lateinit var pdfService: PdfService

    /**
     * A fragment field, so it outlives a destroyed view; recalculateLoadingState copies it onto
     * the container of whichever view is current.
     */
    private var isPdfLoading = false

    /**
     * Held on the fragment rather than the view, so a recreated view can render the existing
     * download instead of fetching it again.
     */
    private var pdfFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_web_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuse a previously downloaded file only if it still exists.
        if (pdfFile?.exists() == false) {
            pdfFile = null
        }

        // Stays disabled until onInitiallyRendered enables it after the first render.
        view.pdfView.isEnabled = false
        if (pdfFile == null) loadPdf() else {
            recalculateLoadingState()
            buildPdfView() }

        view.errorView.retryButton.setOnClickListener {
            // Taps are ignored while a download is running, so a retry never starts a second
            // concurrent request.
            if (!view.contentContainer.isLoading) {
                loadPdf()
            }
        }
    }

    /**
     * The URL of the PDF that is downloaded to a local file and rendered into this view.
     */
    abstract val pdfUrl: String

    private fun loadPdf() {
        // The first block passed to asyncIndicators marks the download as running and the second
        // clears it. Each then pushes the flag to the container.
        pdfService.getPdfFileForUrl(pdfUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators({
                this.isPdfLoading = true
                recalculateLoadingState()
            }, {
                this.isPdfLoading = false
                recalculateLoadingState()
            })
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe({
                pdfFile = it
                buildPdfView()
            }, {
                // On failure the container is put into its error state before the error is
                // reported.
                requireView().contentContainer.remoteOperationState = ContentState.Error
                errorService.handleApplicationException(activity, it)
            })
    }

    private fun recalculateLoadingState() {
        requireView().contentContainer.isLoading = isPdfLoading
    }

    private fun buildPdfView() {
        addPdfView()
        requireView().contentContainer.remoteOperationState = ContentState.Full
    }

    private fun addPdfView() {
        // These assign the library's Constants, not a setting on this view, so they apply to every
        // PDF view in the process.
        Constants.THUMBNAIL_RATIO = 0.7f
        Constants.Pinch.MAXIMUM_ZOOM = 3f

        requireView().pdfView.enableAntialiasing(true)
        requireView().pdfView.fromFile(pdfFile)
            .onRender(object : OnRenderListener {
                override fun onInitiallyRendered(nbPages: Int) {
                    requireView().pdfView.isEnabled = true
                    // Fits page index 0 to the view width once the document has first rendered.
                    requireView().pdfView.fitToWidth(0)
                }
            })
            .onError { throwable ->
                errorService.handleApplicationException(activity, throwable, customExceptionMapping = {
                    ApplicationError(getString(R.string.application_error_pdf_load_failure), Severity.Low, it)
                })
            }
            .load()
    }
}
