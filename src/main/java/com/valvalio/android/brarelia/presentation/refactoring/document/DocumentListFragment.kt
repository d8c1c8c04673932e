/*
 * Base fragment for a list screen of estimates or invoices; subclasses supply documentType, the
 * presenter and two banner presenters. On start it handles a deeplink argument, reopens a locally
 * stored draft of the same type, and wires the banners. Creating a document first asks the
 * presenter for usage-limit info, then opens either the subscription screen (request 501) or the
 * editor (request 2, or 513 after subscribing). Activity results then flow by request code: an
 * editor result opens the preview (512, or 514 after subscribing), and a closed preview refreshes
 * the list or posts a usage-limit-removed bus event. dueInvoiceDocumentType is shared state that
 * lets the create methods choose which preview opens later.
 */
package com.valvalio.android.brarelia.presentation.refactoring.document

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DraftDocumentModel
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.logging.log
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

abstract class DocumentListFragment : BaseListFragment<DocumentList.Item>(),
    MainActivity.NewIntentListener {
    /**
     * Subscriptions bound to this scope are disposed when the fragment reaches ON_DESTROY.
     */
    protected val lifecycleScopeProvider: AndroidLifecycleScopeProvider =
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)

    @Inject
    internal lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    internal lateinit var draftDocumentGson: Gson

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    internal lateinit var experiment: Experiment


    /**
     * Saved under "last_selected_tab" in onSaveInstanceState and read back in onViewStateRestored,
     * so the selected tab survives recreation.
     */
    protected var lastSelectedTabPosition: Int = 0

    /**
     * Set only by createNewEstimate and createNewInvoice and never cleared here; when non-null it
     * overrides documentType in choosing the preview target in previewNewDocument.
     */
    private var dueInvoiceDocumentType: DocumentType? = null

    protected abstract val documentType: DocumentType

    /**
     * Read and parsed from preferences on every access; null when nothing is stored under the
     * draft key.
     */
    private val localDraftDocumentModel: DraftDocumentModel?
        get() {
            val localDraftDocumentModelJson: String? =
                preferenceStore.getString("LOCAL_DRAFT_DOCUMENT_MODEL", null)
            return if (localDraftDocumentModelJson != null) {
                draftDocumentGson.fromJson(localDraftDocumentModelJson, DraftDocumentModel::class.java)
            } else null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation, so a recreated fragment does not act on the same deeplink a
        // second time.
        if (savedInstanceState == null) {
            (arguments?.getSerializable("DESTINATION") as? Destination)?.let { onDeeplinkReceived(destination = it) }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reopens the editor only for a draft of this list's own type, so an invoice draft is
        // ignored on the estimates list.
        localDraftDocumentModel?.let {
            if (documentType == it.documentUnderEdit.documentType) {
                openDocEditFragment(it.documentUnderEdit)
            }
        }
        // findViewById returns null when the layout lacks a container, and the safe call then
        // skips initialisation; each container gets its own presenter.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer)?.initialize(
            presenter = bannerPresenter, fragment = this
        )

        requireView().findViewById<BannerContainerView>(R.id.bannerContainer2)?.initialize(
            presenter = bannerPresenter2, fragment = this
        )
    }

    protected abstract val bannerPresenter: BannerContract.Presenter
    protected abstract val bannerPresenter2: BannerContract.Presenter

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // getInt returns 0 for a missing key rather than null, so any non-null bundle resets the
        // position, to 0 if it was never saved.
        savedInstanceState?.getInt("last_selected_tab")?.let {
            lastSelectedTabPosition = it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_selected_tab", lastSelectedTabPosition)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search_option -> {
                animateToolbar()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the presenter restarts each time the user returns from a
        // fullscreen screen.
        presenter.start()
    }

    override fun showItem(item: DocumentList.Item) {
        val bundle = DocumentPreviewFragment.arguments(item.id, item.documentNumber)
        (if (documentType == DocumentType.Estimate) FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT else FragmentTarget.INVOICE_PREVIEW_FRAGMENT).let {
            // Request code 1: closing the preview with result 1, 2 or 1001 refreshes the list in
            // handleActivityResult.
            BrareliaFullscreenActivity.start(this, it, bundle, 1)
        }
    }


    /**
     * Analytics are sent only for empty-state taps; the presenter's answer comes back through
     * onUsageLimitInfoAvailable.
     */
    override fun createNewItem(fromEmptyState: Boolean) {
        if (fromEmptyState) {
            if (documentType == DocumentType.Estimate) {
                analyticsTrackingService.sendEvent(Event.UsageLimitBIEvent.EmptyStateCreateNewCtaClicked(
                    Event.UsageLimitBIEvent.EntryPath.ESTIMATES))
            } else if (documentType == DocumentType.Invoice) {
                analyticsTrackingService.sendEvent(Event.UsageLimitBIEvent.EmptyStateCreateNewCtaClicked(
                    Event.UsageLimitBIEvent.EntryPath.INVOICES))
            }
        }
        presenter.getUserUsageLimitInfo()
    }

    override fun createNewEstimate() {
        Event.NewDocument.EstimateStarted(Event.NewDocument.Source.LIST)
        val documentType = DocumentType.Estimate
        // Recorded so the preview opened after this editor returns matches the type created here,
        // even on the other list.
        dueInvoiceDocumentType = documentType
        val bundle = DocumentEditFragment.argumentsForNewDocument(documentType)
        // Request code 2, so a result of 1 from the editor leads to previewNewDocument.
        BrareliaFullscreenActivity.start(this,
            FragmentTarget.fromDocumentType(documentType),
            bundle,
            2)
    }

    override fun createNewInvoice() {
        Event.NewDocument.InvoiceStarted(Event.NewDocument.Source.LIST)
        val documentType = DocumentType.Invoice
        dueInvoiceDocumentType = documentType
        val bundle = DocumentEditFragment.argumentsForNewDocument(documentType)
        BrareliaFullscreenActivity.start(this,
            FragmentTarget.fromDocumentType(documentType),
            bundle,
            2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first banner container receives activity results.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer)?.onActivityResult(
            requestCode, resultCode)

        // Runs before the request-code switch; the 512 and 514 codes match no pair there, so they
        // reach only the switch below.
        handleActivityResult(ActivityResult(requestCode, resultCode), data)
        // 512: preview of a created document closed; 514: same, for a newly subscribed user
        when (requestCode) {
            512 -> {
                // Refreshes whatever result code the preview returns.
                presenter.onRefresh()
                this.log.v("Finished Preview after $documentType created")


            }
            514 -> {
                // Posts a bus event instead of refreshing here.
                RxBus.send(BusEvent.UsageLimitRemovedEvent)
                this.log.v("Finished Preview after $documentType created")
            }
        }

    }


    private fun handleActivityResult(activityResult: ActivityResult, data: Intent?) {
        when (activityResult) {
            ActivityResult(1, 1) -> {
                presenter.onRefresh()
                this.log.v("$documentType Document deleted")

            }
            ActivityResult(1, 2) -> {
                presenter.onRefresh()
                this.log.v("$documentType Document edited")
            }
            ActivityResult(1, 1001) -> {
                presenter.onRefresh()
                this.log.v("$documentType Change order created/deleted")
            }
            // Editor opened with request 2 returned result 1; the preview then opens with request
            // 512.
            ActivityResult(2, 1) -> {
                previewNewDocument(isNewlySubscribedUser = false, data = data)

            }
            // Editor opened after subscribing (request 513) returned result 1; the preview opens
            // with request 514.
            ActivityResult(513, 1) -> {
                previewNewDocument(isNewlySubscribedUser = true, data = data)
            }

            // The user subscribed in BrareliaProEliteActivity, so document creation resumes on the
            // 513 path.
            ActivityResult(501, Activity.RESULT_OK) -> {
                // Any other result code from the subscription screen is ignored and no editor
                // opens.
                gotoNewDocument(isNewlySubscribedUser = true)
            }
        }
    }

    open fun showTabs(show: Boolean) {
        // The tab layout is optional; nothing happens when it is missing. Hiding sets GONE before
        // starting the slide-up animation.
        requireView().findViewById<TabLayout>(R.id.tab_layout)?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down))
                animateToolbar()
            } else {
                startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up))
            }
        }
    }

    private fun previewNewDocument(isNewlySubscribedUser: Boolean, data: Intent?) {
        this.log.v("$documentType Document created")
        // The Intent must not be null; a missing id extra gives -1.
        val documentId: Long = data!!.getLongExtra("DOCUMENT_ID", -1)
        val bundle =
            data.getStringExtra("DOCUMENT_NUMBER")?.let {
                DocumentPreviewFragment.arguments(documentId = documentId, documentNumber = it)
            }
        // Example: after createNewInvoice on the estimates list, an invoice preview opens even
        // though documentType is Estimate.
        dueInvoiceDocumentType?.let {
            val source = when (it) {
                DocumentType.Estimate -> FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT
                DocumentType.Invoice -> FragmentTarget.INVOICE_PREVIEW_FRAGMENT
            }
            BrareliaFullscreenActivity.start(this,
                source,
                bundle,
                if (isNewlySubscribedUser)
                    514
                else 512)
            // Returns so the documentType fallback below does not start a second preview.
            return
        }
        // Used when no create method set dueInvoiceDocumentType, for example after gotoNewDocument
        // or a reopened draft.
        val tag =
            if (documentType == DocumentType.Estimate) FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT else FragmentTarget.INVOICE_PREVIEW_FRAGMENT
        BrareliaFullscreenActivity.start(this,
            tag,
            bundle,
            if (isNewlySubscribedUser) 514 else 512)

    }


    private fun animateToolbar() {
        // A 175 ms fade applied to the toolbar's next layout change; skipped when the fragment is
        // not attached to an activity.
        val transition = Fade(Fade.IN)
        transition.duration = 175
        activity?.let {
            val toolbar = it.findViewById<Toolbar>(R.id.toolbar)
            TransitionManager.beginDelayedTransition(toolbar as ViewGroup, transition)
        }
    }


    override fun showBrareliaProIntro(fromEmptyState: Boolean) {
        if (fromEmptyState) {
            if (documentType == DocumentType.Estimate) {
                analyticsTrackingService.sendEvent(Event.UsageLimitBIEvent.EmptyStateUpgradeNowCtaClicked(
                    Event.UsageLimitBIEvent.EntryPath.ESTIMATES))
            } else if (documentType == DocumentType.Invoice) {
                analyticsTrackingService.sendEvent(Event.UsageLimitBIEvent.EmptyStateUpgradeNowCtaClicked(
                    Event.UsageLimitBIEvent.EntryPath.INVOICES))
            }
        }
        // Sends the empty-state analytics event before launching the subscription screen.
        launchBrareliaProIntro()
    }

    private fun launchBrareliaProIntro() {
        activity?.let {
            // Request code 501, so a RESULT_OK return resumes creation through gotoNewDocument.
            startActivityForResult(BrareliaProEliteActivity.getIntent(
                it, Event.SaasSubscriptionEvent.Source.EMPTY_DOCUMENT_LIST),
                501)
        }
    }

    private fun openDocEditFragment(document: Document) {
        val documentType = document.documentType
        // A draft saved remotely reopens in edit mode; otherwise the editor starts as a new
        // document of that type and receives no draft data in its bundle.
        val bundle = if (document.isSavedRemotely()) {
            DocumentEditFragment.argumentsForEditDocument(document)
        } else {
            DocumentEditFragment.argumentsForNewDocument(documentType)
        }
        BrareliaFullscreenActivity.start(this,
            FragmentTarget.fromDocumentType(this.documentType),
            bundle,
            2)
    }

    override fun onUsageLimitInfoAvailable(user: User) {
        // Blocks creation only when both hold: subject to the limit with 0 credits opens the
        // upgrade screen; 3 credits left, or not subject at all, opens the editor.
        if (user.subjectToUsageLimit && user.creditsLeft == 0) {
            launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.USAGE_LIMIT)
        } else {
            gotoNewDocument()
        }
    }

    /**
     * Unlike the create methods, this leaves dueInvoiceDocumentType unchanged, so the later
     * preview may follow the value set by an earlier create call.
     */
    private fun gotoNewDocument(isNewlySubscribedUser: Boolean = false) {
        val newDocumentEvent = if (documentType == DocumentType.Estimate) {
            Event.NewDocument.EstimateStarted(Event.NewDocument.Source.LIST)
        } else {
            Event.NewDocument.InvoiceStarted(Event.NewDocument.Source.LIST)
        }
        analyticsTrackingService.sendEvent(newDocumentEvent)
        val bundle = DocumentEditFragment.argumentsForNewDocument(documentType)
        BrareliaFullscreenActivity.start(this,
            FragmentTarget.fromDocumentType(documentType),
            bundle,
            if (isNewlySubscribedUser)
                513
            else
                2)
    }

    private fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source) {
        // Request 501 again, so its result is handled in the same way as launchBrareliaProIntro.
        context?.let { startActivityForResult(BrareliaProEliteActivity.getIntent(it, querySource), 501) }
    }

    companion object {

        /**
         * Builds the arguments read back in onCreate under the "DESTINATION" key.
         */
        fun getDestinationArgument(destination: Destination): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("DESTINATION", destination)
            return bundle
        }
    }

}
