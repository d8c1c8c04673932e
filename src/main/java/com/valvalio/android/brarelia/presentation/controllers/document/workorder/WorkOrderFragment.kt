/*
 * Reads its document from the arguments, builds a Dagger component around itself, the document and
 * the view lifecycle, and leaves the handling of each speed dial pick to the presenter. The
 * presenter calls back through the View methods to open the SMS or email screen, print, ask the
 * user to confirm their email, or start the ratings flow. The send screens are started for a
 * result, and onActivityResult tells the presenter when a send finished. Injection happens in
 * onViewCreated, so presenter can only be used from then on.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.getWorkOrderMessageBody
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import javax.inject.Inject

/**
 * Shows a document as a work order (its work order page) and sends it by SMS or email, or prints it.
 */
class WorkOrderFragment : Fragment(), WorkOrderContract.View {

    @Inject
    lateinit var presenter: WorkOrderContract.Presenter

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them; a missing
     * document throws IllegalStateException.
     */
    private val document: Document by lazy {
        requireArguments().getParcelable<Document>(ARGUMENT_DOCUMENT) ?: error("document shouldnt be null")
    }

    /**
     * Also searched by id when an action is picked, so each item needs a distinct id.
     */
    private val speedDialItems = listOf(DocPreviewSpeedDialItem.Email, DocPreviewSpeedDialItem.Sms, DocPreviewSpeedDialItem.Print)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_work_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the speed dial listener below can reach presenter. Because it runs in
        // onViewCreated, the component is rebuilt each time the view is recreated.
        DaggerWorkOrderComponent.builder()
            .appComponent(appComponent())
            .document(document)
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
            .inject(this)

        view.findViewById<WebView>(R.id.htmlView).apply {
            // Skips the cache, so each load fetches the current page from the network.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            // A wide viewport together with overview mode fits the page's width to the screen when
            // it loads.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            // With no preview URL, nothing is loaded and the view stays empty.
            document.workOrderPreviewUrl?.let { loadUrl(it.toString()) }
        }

        view.findViewById<SpeedDialView>(R.id.speedDialView).apply {
            setMainFabClosedDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_document_send))
            for (item in speedDialItems.reversed()) {
                addActionItem(
                    SpeedDialActionItem.Builder(item.id, item.imgResource)
                        .setLabel(getString(item.titleRes))
                        .setFabBackgroundColor(ResourcesCompat.getColor(resources, 2131100006, null))
                        .create()
                )
            }
            // An id that is not in speedDialItems is ignored. Returning false lets SpeedDialView
            // close the menu after the pick.
            setOnActionSelectedListener { actionItem ->
                speedDialItems.find { it.id == actionItem.id }?.let { presenter.onSpeedDialItemClick(it) }
                false
            }
        }
    }

    override fun goToSmsScreen(document: Document) {
        // The SMS screen gets a prebuilt body, and its result comes back under REQUEST_SEND_SMS.
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_SMS_FRAGMENT,
            DocumentSmsFragment.argumentsForSms(
                document,
                getWorkOrderMessageBody(requireContext(), document, Event.DocumentSentMethod.sms)
            ),
            REQUEST_SEND_SMS
        )
    }

    override fun goToEmailScreen(document: Document) {
        // Unlike SMS, no body is built here; the email screen gets only the document and the
        // work-order flag.
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_EMAIL_FRAGMENT,
            DocumentEmailFragment.argumentsForEmail(document, isWorkOrder = true),
            REQUEST_SEND_EMAIL
        )
    }

    override fun printWorkOrder() {
        // Prints whatever the WebView currently holds. The activity title names the job, and null
        // attributes leave settings such as paper size to the print dialog's defaults.
        val webView = requireView().findViewById<WebView>(R.id.htmlView)
        val jobName = requireActivity().title.toString()
        val printManager = requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager
        printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null)
    }

    override fun showConfirmEmailView(userEmail: String) {
        ReconfirmEmailFragment.newInstance(parentFragmentManager, userEmail)
    }

    override fun openRatingsFlow() {
        RatingsActivity.start(this, RatingSource.WORK_ORDER_SENT, getString(R.string.rating_prompt_brarelia_helps_win_jobs))
    }

    override fun onShowProgress() {
        // The view may be null after onDestroyView, so a late progress callback does nothing.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun onHideProgress() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed send, that is, any result other than RESULT_OK, leaves the
        // presenter untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_SEND_SMS -> {
                // Only the SMS path logs its sent event here; both paths then report the finished
                // send.
                presenter.logSmsSent()
                presenter.workOrderSent()
            }
            // The email screen logs its own sent event.
            REQUEST_SEND_EMAIL -> presenter.workOrderSent()
        }
    }

    companion object {
        /**
         * The same key names the intent extra read in newInstance, so one constant serves both.
         */
        private const val ARGUMENT_DOCUMENT = "document"
        /**
         * Distinct codes let onActivityResult tell the two send screens apart.
         */
        private const val REQUEST_SEND_SMS = 1
        private const val REQUEST_SEND_EMAIL = 2

        /**
         * Takes the document from the "document" extra of WorkOrderActivity's intent.
         */
        fun newInstance(intent: Intent): WorkOrderFragment = WorkOrderFragment().apply {
            arguments = Bundle().apply {
                // A missing extra stores null here, which the lazy document turns into an error on
                // first use.
                putParcelable(ARGUMENT_DOCUMENT, intent.getParcelableExtra<Document>(ARGUMENT_DOCUMENT))
            }
        }
    }
}
