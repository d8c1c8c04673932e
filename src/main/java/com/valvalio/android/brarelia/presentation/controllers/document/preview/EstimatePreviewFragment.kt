/*
 * Shows the preview screen for an estimate: it extends the shared document preview screen with
 * estimate actions, a status bar and an onboarding tutorial overlay. In onViewCreated, Dagger
 * injection runs first, then base setup, then the status listener and LiveData observers, and the
 * presenter's view calls land in the overrides here. Status and preview type live in
 * activity-scoped view models, so other fragments of the same activity share them. Tutorial
 * progress is an integer step in PreferenceStore, advanced in onResume and read when the speed
 * dial opens to choose which hint to show.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip.TutorialTooltipView
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.StatusBar
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.leinardi.android.speeddial.SpeedDialView
import com.uber.autodispose.AutoDispose
import io.reactivex.Completable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EstimatePreviewFragment : DocumentPreviewFragment() {

    @Inject
    lateinit var injectedBannerPresenter: BannerContract.Presenter

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var mainScheduler: Scheduler

    /**
     * Both view models are scoped to the host activity, so a status or preview type chosen
     * elsewhere in that activity reaches this fragment through the observers set up in
     * onViewCreated.
     */
    private val viewState by activityViewModels<DocumentPreviewTypeViewState>()
    private val estimatePreviewState by activityViewModels<EstimatePreviewState>()

    /**
     * Assigned in onViewCreated, so showStatusBar with a non-null status and the
     * selectedEstimateStatus observer only work after that point.
     */
    private lateinit var statusBarListener: StatusBar.Listener

    override val bannerPresenter: BannerContract.Presenter by lazy { injectedBannerPresenter }

    override val documentType: DocumentType = DocumentType.Estimate

    /**
     * The number is inserted into the localized format string, so the title reads as that format
     * with this estimate's number filled in.
     */
    override val title: String
        get() = getString(R.string.document_preview_estimate_title_format).format(documentNumber)

    /**
     * The store returns a nullable value, so a missing or null entry falls back to false and hides
     * every tutorial hint.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * A value of -1 means no step is recorded, which matches none of the handled steps 8, 9, 10 or
     * 11.
     */
    private val tutorialStep: Int
        get() = preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1

    /**
     * Speed dial actions for an estimate, passed to the base class in this order.
     */
    override val speedDialItems = listOf(
        DocPreviewSpeedDialItem.WorkOrder,
        DocPreviewSpeedDialItem.Sign,
        DocPreviewSpeedDialItem.Print,
        DocPreviewSpeedDialItem.ConvertToInvoice,
        DocPreviewSpeedDialItem.Sms,
        DocPreviewSpeedDialItem.Email
    )

    override val deleteDocumentConfirmationStringRes = R.string.doc_preview_delete_estimate_confirmation

    override fun showConfirmEmailView(userEmail: String) {
        ReconfirmEmailFragment.newInstance(parentFragmentManager, userEmail)
    }

    override fun showStatusBar(status: StatusBar.Status?) {
        // A non-null status binds the bar to the listener and records the status in the shared
        // state, so observers in the same activity stay in sync.
        if (status != null) {
            requireView().findViewById<StatusBar>(R.id.status_bar).visibility = View.VISIBLE
            requireView().findViewById<StatusBar>(R.id.status_bar).onViewCreated(status, statusBarListener)
            estimatePreviewState.selectEstimateStatus(status)
        } else {
            // Without a status only the top padding is cleared, and the other sides keep their
            // current values, so no space is left where the hidden bar was.
            requireView().findViewById<ConstraintLayout>(R.id.preview_container).updatePadding(
                left = requireView().findViewById<ConstraintLayout>(R.id.preview_container).paddingLeft,
                top = 0,
                right = requireView().findViewById<ConstraintLayout>(R.id.preview_container).paddingRight,
                bottom = requireView().findViewById<ConstraintLayout>(R.id.preview_container).paddingBottom
            )
            requireView().findViewById<StatusBar>(R.id.status_bar).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_estimate_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before super.onViewCreated, so the presenter, schedulers and preference
        // store are set before the base class's setup and the tutorial checks below use them.
        DaggerEstimatePreviewComponent.builder()
                .appComponent(appComponent())
                .view(this)
                .docId(originalDocumentId)
                .docNumber(originalDocumentNumber)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .sharedPreferences(PreferenceManager.getDefaultSharedPreferences(requireContext()))
                .build()
                .inject(this)
        super.onViewCreated(view, savedInstanceState)
        // At step 8 the first hint is shown at once, and onResume then moves the step on to 9.
        if (showTutorial) {
            when (tutorialStep) {
                8 -> showTutorialTooltip8(true)
            }
        }
        initFullStoryViews()

        statusBarListener = object : StatusBar.Listener {
            override fun onStatusClicked(status: StatusBar.Status) {
                presenter.onStatusBarClicked(status)
            }

            override fun onStatusChanged(status: StatusBar.Status) {
                presenter.onStatusBarChanged(status)
                estimatePreviewState.selectEstimateStatus(status)
                // Result code 2 tells the host activity that the status was changed
                activity?.setResult(2)
            }
        }

        // Each status change in the shared state rebinds the bar, together with the listener
        // created just above.
        estimatePreviewState.selectedEstimateStatus.observe(this.viewLifecycleOwner, Observer {
            requireView().findViewById<StatusBar>(R.id.status_bar).onViewCreated(it, statusBarListener)
        })

        // The chosen preview type is written into the arguments bundle so it persists with the
        // fragment, and then the presenter is reinitialised for that type. Nothing happens when
        // the fragment has no arguments.
        viewState.selectedItem.observe(this.viewLifecycleOwner, Observer<Int> {
            arguments?.let {arg ->
                arg.putInt("DOCUMENT_PREVIEW_TYPE", it)
                presenter.onDocumentPreviewTypeSelected(it)
                presenter.init()
            }
        })
    }

    private fun initFullStoryViews() {
        // Adds the fs-unmask class to the content container through the FullStory SDK.
        FS.addClass(requireView().findViewById<ContentContainer>(R.id.contentContainer), "fs-unmask")
    }

    override fun onResume() {
        super.onResume()
        // Each resume moves the tutorial one step: 10 becomes 11 and shows the second hint, and 8
        // becomes 9 and shows the first. For example, at step 8 the store then holds 9, and
        // opening the speed dial later shows the select-email hint.
        if (showTutorial) {
            when (tutorialStep) {
                10 -> {
                    preferenceStore.setInt("show_onboarding_tutorial_step", 11)
                    showTutorialTooltip10(true)
                }
                8 -> {
                    preferenceStore.setInt("show_onboarding_tutorial_step", 9)
                    showTutorialTooltip8(true)
                }
            }
        }
    }

    override fun showPrintPdfToolTip() {
        // During the tutorial this tooltip is skipped so it does not overlap the tutorial hints.
        if (showTutorial) return
        // Anchored to the speed dial, and its dismissal is reported to the presenter.
        TooltipManager.createAndShow(
            requireContext(),
            requireView().findViewById<SpeedDialView>(R.id.speedDialView),
            this.getString(R.string.view_print_pdf_tooltip)
        ) { presenter.registerPdfTooltipDismissed() }
    }

    override fun onSpeedDialStateChanged(isOpen: Boolean) {
        // Any change of speed dial state removes both tutorial hints, whichever is showing.
        if (showTutorial) {
            showTutorialTooltip8(false)
            showTutorialTooltip10(false)
        }
        presenter.speedDialStateChanged(isOpen)
        // Opening the dial hides the badge, and closing it hides the per-item hints shown while it
        // was open.
        if (isOpen) {
            requireView().findViewById<TextView>(R.id.badgeView).visibility = View.GONE
        } else {
            showSelectEmailTutorialTooltip(false)
            showSelectInvoiceTutorialTooltip(false)
        }
        // Per-item hints depend on the step onResume wrote: step 9 marks the email action and step
        // 11 marks the convert-to-invoice action.
        if (isOpen && showTutorial) {
            if (tutorialStep == 9) {
                showSelectEmailTutorialTooltip(true)
            } else if (tutorialStep == 11) {
                showSelectInvoiceTutorialTooltip(true)
            }
        }
    }

    override fun openRatingsFlow() {
        // Waits 2000 ms and then starts the ratings screen for the estimate-approved source.
        // AutoDispose ends the chain with the fragment lifecycle scope, so if that scope ends
        // within the delay, the ratings screen does not open.
        Completable.complete()
                .delay(2000, TimeUnit.MILLISECONDS, bgScheduler)
                .observeOn(bgScheduler)
                .subscribeOn(mainScheduler)
                .doOnComplete {
                    val ratingsSubject = context?.getString(R.string.ratings_estimate_ext_subject)
                    RatingsActivity.start(this, RatingSource.THIRD_ESTIMATE_APPROVED, ratingsSubject)
                }
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribe()
    }

    fun showSelectEmailTutorialTooltip(show: Boolean) {
        if (show) requireView().findViewById<View>(R.id.selectEmail).visibility = View.VISIBLE
        else requireView().findViewById<View>(R.id.selectEmail).visibility = View.GONE
    }

    fun showSelectInvoiceTutorialTooltip(show: Boolean) {
        if (show) requireView().findViewById<View>(R.id.selectInvoice).visibility = View.VISIBLE
        else requireView().findViewById<View>(R.id.selectInvoice).visibility = View.GONE
    }

    override fun goToInvoicePreview(invoice: Document) {
        // The invoice's two ids become the arguments of the invoice preview, which opens in the
        // fullscreen host activity.
        val arguments = DocumentPreviewFragment.arguments(invoice.id, invoice.docId)
        BrareliaFullscreenActivity.start(this, FragmentTarget.INVOICE_PREVIEW_FRAGMENT, arguments)
    }

    override fun cannotGenerateInvoice(exception: Throwable) {
        // Passes the failure to the shared error service, with the host activity, which may be
        // null after detach.
        errorService.handleApplicationException(activity, exception)
    }

    private fun showTutorialTooltip8(show: Boolean) {
        if (show) requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip8).visibility = View.VISIBLE
        else requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip8).visibility = View.GONE
    }

    /**
     * Showing the second hint hides the first, so the two are never visible together, while hiding
     * it leaves the first unchanged.
     */
    private fun showTutorialTooltip10(show: Boolean) {
        if (show) {
            requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip8).visibility = View.GONE
            requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip10).visibility = View.VISIBLE
        }
        else requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip10).visibility = View.GONE
    }

    override fun userEmailConfirmationRequired(userEmail: String, required: Boolean, unconfirmedEmail: String?) {
        // Override to do nothing.
    }

    companion object {
        /**
         * Uses the given bundle as the arguments. A null bundle leaves the fragment without
         * arguments, so preview type selections are then not stored.
         */
        fun newInstance(args: Bundle?): EstimatePreviewFragment {
            return EstimatePreviewFragment().apply {
                arguments = args
            }
        }
    }
}
