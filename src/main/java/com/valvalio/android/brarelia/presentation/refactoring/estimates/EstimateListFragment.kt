/*
 * Shows estimates inside the shared document list screen, with three tabs that map positions 0, 1
 * and 2 to pending, approved and declined estimates. Dagger injection runs in onCreate before the
 * superclass, so the lazy presenter, adapter and banner properties resolve to injected objects.
 * The presenter drives the view: showUserUsageLimitInfo sets up the tabs and empty-state data, tab
 * selections flow back to presenter.onTabSelected, and showTooltip builds the approved-tab
 * tooltip, whose show or hide is later applied by showTooltipDelayed. Onboarding tutorial progress
 * is read from and written to preferenceStore. Deeplinks either open an estimate preview or start
 * a new estimate.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import com.google.android.material.tabs.TabLayout
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.EstimateDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.OnboardingTutorialDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip.TutorialTooltipView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.payments.views.PayPalSetupCompleteDialogFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import it.sephiroth.android.library.tooltip.Tooltip
import javax.inject.Inject
import unnamed.subscribeBy

class EstimateListFragment : DocumentListFragment(), EstimateListContract.View {

    /**
     * These fields are set by inject in onCreate, and the lazy overrides below read them, so those
     * overrides must not be touched before injection.
     */
    @Inject
    lateinit var injectedPresenter: EstimateListContract.Presenter
    @Inject
    lateinit var injectedBannerPresenter: BannerContract.Presenter
    @Inject
    lateinit var currencyService: CurrencyService
    @Inject
    lateinit var dataFormattingService: DataFormattingService
    @Inject
    lateinit var documentService: DocumentService
    @Inject
    lateinit var brareliaExperiment: Experiment

    override val documentType = DocumentType.Estimate
    override val contentViewLayout = 2131493008


    /**
     * Both banner slots resolve to the same injected presenter instance, and lazy defers that read
     * until after injection.
     */
    override val bannerPresenter: BannerContract.Presenter by lazy {
        injectedBannerPresenter
    }

    override val bannerPresenter2: BannerContract.Presenter by lazy {
        injectedBannerPresenter
    }

    /**
     * The retry callback forwards to presenter.onRetry, so a retry from the adapter goes through
     * the same presenter as the rest of the screen.
     */
    override val adapter: EstimateListAdapter by lazy {
        EstimateListAdapter(dataFormattingService, currencyService, { presenter.onRetry() })
    }

    override val presenter: EstimateListContract.Presenter by lazy {
        injectedPresenter
    }

    /**
     * Created once by showTooltip and then reused; showTooltipDelayed only shows or hides it and
     * does nothing while it is null.
     */
    private var approvedTabTooltip: Tooltip.TooltipView? = null

    /**
     * Read from preferenceStore on each access, so it reflects writes made elsewhere; a missing or
     * null value counts as false.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * Gives -1 when no step was stored, which the check in onViewCreated treats as below 1.
     */
    private val tutorialStep: Int
        get() = preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1

    /**
     * Must return an EstimateListEmptyPresenter, because showEstimateListTabs and the tab listener
     * cast emptyPresenter to that type.
     */
    override fun provideEmptyPresenter(containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>): EmptyPresenter {
        return EstimateListEmptyPresenter(containerView, requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injected fields are already set when
        // superclass code run from super.onCreate reaches the lazy properties.
        DaggerEstimateListComponent.builder()
                .appComponent(appComponent())
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .view(this)
                .build()
                .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun showTabs(show: Boolean) {
        super.showTabs(show)
        // When the tabs become visible again, the remembered tab position is sent to the presenter
        // so it knows which tab is current.
        if (show) {
            presenter.onTabSelected(lastSelectedTabPosition)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The superclass call still runs, but its returned view is discarded, and this fragment's
        // own layout is returned instead.
        return inflater.inflate(2131493019, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.recyclerView) as RecyclerView).itemAnimator = null
        // The user needed for the onboarding dialog is requested only while the stored step is
        // below 1, for example -1 when none is stored or 0; the user comes back through
        // onBoardingDialogReady.
        if (showTutorial && tutorialStep < 1) {
            presenter.getUserForOnBoardingTutorial()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<LinearLayout>(R.id.estimateListContainerView), "fs-unmask")
    }

    override fun onResume() {
        super.onResume()
        // Step 4 is moved to 5 before the tooltip is shown, so the fourth tooltip appears on only
        // one resume; every other resume hides it.
        if (showTutorial && tutorialStep == 4) {
            preferenceStore.setInt("show_onboarding_tutorial_step", 5)
            showTutorialTooltip4(true)
        } else {
            showTutorialTooltip4(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The hint is set after the superclass builds the menu, and only when baseListSearchView
        // exists.
        baseListSearchView?.queryHint = requireContext().getString(2131824506)
    }

    override fun onDeeplinkReceived(destination: Destination) {
        when (destination) {
            is EstimateDestination.View -> {
                // Loads the estimate by id and opens its preview in a fullscreen activity with
                // request code 1. The subscription is disposed with the lifecycle scope, and load
                // errors are ignored.
                documentService.getDocument(DocumentType.Estimate, destination.estimateId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                        .subscribeBy({ document: Document ->
                            val args = DocumentPreviewFragment.arguments(document.id, document.docId)
                            BrareliaFullscreenActivity.start(this, FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT, args, 1)
                        }, { })
            }
            is EstimateDestination.New -> {
                createNewItem()
            }
            else -> {}
        }
    }

    /**
     * Maps a tab position to a status: 0 is pending, 1 approved and 2 declined. Any other position
     * throws, so only these three tab positions can be used.
     */
    private fun getEstimateStatusFromPosition(position: Int): EstimateStatus {
        return when (position) {
            0 -> EstimateStatus.PENDING
            1 -> EstimateStatus.APPROVED
            2 -> EstimateStatus.DECLINED
            else -> throw IllegalStateException("invalid position")
        }
    }

    private fun showEstimateListTabs(userSubjectToUsageLimit: Boolean, freeDocumentsLeft: Int) {
        //Set this value for empty states ui
        (emptyPresenter as EstimateListEmptyPresenter).setUserSubjectToUsageLimit(userSubjectToUsageLimit)
        (emptyPresenter as EstimateListEmptyPresenter).setUserFreeDocumentLeft(freeDocumentsLeft)
        // The tab layout is made visible only once the presenter reports usage-limit info.
        requireView().findViewById<TabLayout>(R.id.tab_layout).isVisible = true
        // On each selection the listener stores the position, passes the matching status to the
        // empty presenter and tells the presenter which tab is chosen.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                lastSelectedTabPosition = tab.position
                (emptyPresenter as EstimateListEmptyPresenter).setEstimateStatus(getEstimateStatusFromPosition(lastSelectedTabPosition))
                presenter.onTabSelected(tab.position)
            }
        })
        // Calling select() on the tab that is already selected reaches onTabReselected, not
        // onTabSelected, so the list-viewed event is logged here instead; for example, position 0
        // on first display is already selected.
        if (requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition == lastSelectedTabPosition) {
            presenter.logBIEventForEstimateListViewed(getEstimateStatusFromPosition(lastSelectedTabPosition))
        }
        // When the remembered tab differs from the current one, selecting it fires the listener
        // above, which sets the empty-state status and notifies the presenter.
        requireView().findViewById<TabLayout>(R.id.tab_layout)
                .getTabAt(lastSelectedTabPosition)?.select()
    }

    fun showTutorialTooltip4(show: Boolean) {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip4).isVisible = show
    }

    override fun showTooltip(show: Boolean) {
        // Showing is suppressed while the onboarding tutorial is active, but a hide request still
        // goes through.
        if (showTutorial && show) {
            return
        }
        // Returns without doing anything when the fragment has no context.
        val context = context ?: return
        if (show) {
            if (requireView().findViewById<TabLayout>(R.id.tab_layout) != null) {
                val location = IntArray(2)
                requireView().findViewById<TabLayout>(R.id.tab_layout).getLocationOnScreen(location)
                val startLocationX = location[0]
                val startLocationY = location[1]
                // The anchor is the horizontal center of the tab layout and its top plus pivotY.
                // For example, a layout at (0, 200) with width 1080 and pivotY 48 gives (540,
                // 248).
                val xCenter = startLocationX + (requireView().findViewById<TabLayout>(R.id.tab_layout).width / 2)
                val yCenter: Int = (startLocationY + requireView().findViewById<TabLayout>(R.id.tab_layout).pivotY).toInt()
                // The tooltip is built only on the first show, so later calls keep the first
                // anchor point.
                if (approvedTabTooltip == null) {
                    approvedTabTooltip = TooltipManager.create(context, Point(xCenter, yCenter),
                            getString(2131821404), true, onDismiss = {
                        // Tapping the tooltip switches to the approved tab
                        requireView().findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(1)?.select()
                    })
                }
            }
        }
        // The show or hide is not done here but handed to the presenter in both cases.
        presenter.showTooltipDelayed(show)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 4993 is the request code passed in showPayPalSetupCompletePopup. The result code is
        // compared with the ordinal of CTA_CLICKED, so only that response reaches the presenter.
        if (requestCode == 4993
                && resultCode == PayPalSetupCompleteDialogFragment.Response.CTA_CLICKED.ordinal) {
            presenter.payPalSetupCompletedCtaClicked()
        }
    }

    override fun showPayPalSetupCompletePopup() {
        PayPalSetupCompleteDialogFragment.show(this, 4993)
    }

    override fun showTooltipDelayed(show: Boolean) {
        if (show) {
            approvedTabTooltip?.show()
        } else {
            approvedTabTooltip?.hide()
        }
    }

    override fun onBoardingDialogReady(user: User) {
        OnboardingTutorialDialogFragment.show(this, 4994, user)
    }

    override fun showUserUsageLimitInfo(userSubjectToUsageLimit: Boolean, freeDocumentsLeft: Int) {
        showEstimateListTabs(userSubjectToUsageLimit, freeDocumentsLeft)
    }

    companion object {

        /**
         * Destination arguments are attached only for estimate destinations; any other or null
         * destination gives a fragment without them.
         */
        fun newInstance(destination: Destination?): Fragment =
                EstimateListFragment().apply {
                    if (destination is EstimateDestination) {
                        arguments = getDestinationArgument(destination)
                    }
                }
    }
}
