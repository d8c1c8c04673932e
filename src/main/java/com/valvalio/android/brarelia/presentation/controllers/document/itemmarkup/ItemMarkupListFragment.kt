/*
 * Shows a list of line item markups and lets the user add, edit and multi-delete them. Dagger
 * injects the presenter in onViewCreated, and the presenter drives the screen through the View
 * callbacks such as submitList, deleteModeStatusChanged and updateItemsSelected. Adds and edits go
 * through LineItemMarkupDialogFragment, and the returned Markup is passed to presenter.saveMarkup
 * from onActivityResult. Each user action that changes markups first passes through
 * verifyIsSubscribedUser. If the feature is blocked, the action is stored and replayed when the
 * subscription screen returns RESULT_OK.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.LineItemMarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.views.EmptyContentView
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.presentation.views.BrareliaSwipeRefreshLayout
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log

import javax.inject.Inject

class ItemMarkupListFragment : Fragment(), ItemMarkupListContract.View, ItemMarkupListAdapter.ItemListener {

    @Inject
    lateinit var presenter: ItemMarkupListContract.Presenter

    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase
    /**
     * Cached subscription state that verifyIsSubscribedUser reads. It is loaded in onViewCreated
     * before any click listener exists, and reloaded after a successful subscription result.
     */
    private lateinit var brareliaProModel: BrareliaProModel
    /**
     * The action that was blocked while the subscription screen is open. It is cleared once that
     * screen returns, so it runs at most once.
     */
    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null

    private lateinit var itemMarkupListAdapter: ItemMarkupListAdapter
    private lateinit var itemsListActionBarCallBack: MarkupListActionBarCallback
    /**
     * Stays null until delete mode starts, so the safe calls below do nothing when no action mode
     * is showing.
     */
    private var mActionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the delete menu item would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_item_markup_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here, not in onCreate, because it uses viewLifecycleScopeProvider and
        // ties the presenter to the view lifecycle. No injected field may be touched before this
        // point.
        DaggerItemMarkupListComponent.builder()
                .view(this)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .appComponent(appComponent())
                .build()
                .inject(this)

        brareliaProModel = getBrareliaProDetails()
        // The title starts at zero selected items. Pressing delete goes to the presenter. Ending
        // the action mode, including by back press, tells the presenter and turns off the
        // adapter's checkbox mode.
        itemsListActionBarCallBack = MarkupListActionBarCallback(requireContext(), getString(R.string.items_selected, 0)).apply {
            onDeletePressed = { presenter.deleteButtonPressed() }
            onDestroyActionMode = {
                presenter.deleteModeExited()
                itemMarkupListAdapter.deleteModeOn(false)
            }
        }
        setupView()

        // Tags the content container with the FullStory "fs-unmask" class.
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        requireView().findViewById<ConstraintLayout>(R.id.itemMarkupListContentContainer).let { itemListContentContainer ->
            FS.addClass(itemListContentContainer, "fs-unmask")
        }
    }

    // Request codes: 501/502 Brarelia Pro/Elite intro, 100 add markup, 101 edit markup
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The pair of request code and result code is wrapped in one value and matched against
        // fixed pairs. Any other pair is ignored.
        val intentResult = ActivityResult(requestCode, resultCode)
        when (intentResult) {
            // Runs only for a RESULT_OK return. The model is reloaded first so that the replayed
            // action and later checks see the new subscription, and then the pending action runs.
            ActivityResult(501, Activity.RESULT_OK) -> {
                if (resultCode == Activity.RESULT_OK) {
                    brareliaProModel = getBrareliaProDetails()
                    brareliaProBlockedAction?.action?.invoke()
                } else {
                    log.e("User didn't subscribe")
                }
                brareliaProBlockedAction = null
            }
            ActivityResult(502, Activity.RESULT_OK) -> {
                if (resultCode == Activity.RESULT_OK) {
                    brareliaProModel = getBrareliaProDetails()
                    brareliaProBlockedAction?.action?.invoke()
                } else {
                    log.e("User didn't subscribe")
                }
                brareliaProBlockedAction = null
            }
            // Markup dialog results come back with result code 2. The add path passes newMarkup =
            // true, so submitList later scrolls to the top.
            ActivityResult(101, 2) -> {
                handleMarkupIntent(data)
            }
            ActivityResult(100, 2) -> {
                handleMarkupIntent(data, true)
            }
        }
    }

    /**
     * A null intent throws here. A missing LINE_ITEM_MARKUP extra also makes the cast to Markup
     * throw.
     */
    private fun handleMarkupIntent(data: Intent?, newMarkup: Boolean = false) {
        val intent = data
                ?: throw IllegalStateException("Expected return intent from item markup controller on item markup applied")
        val markupLineItemUpdated = intent.getParcelableExtra<Parcelable>("LINE_ITEM_MARKUP") as Markup

        presenter.saveMarkup(markupLineItemUpdated, newMarkup)
    }

    private fun setupView() {
        // The adapter reports taps and checkbox changes back to this fragment through onItemClick
        // and onCheckChanged.
        itemMarkupListAdapter = ItemMarkupListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.itemMarkupList).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = itemMarkupListAdapter
        }

        requireView().findViewById<FloatingActionButton>(R.id.newItemMarkupButton).setOnClickListener {
            verifyIsSubscribedUser { showAddItemMarkupDialogFragment() }
        }

        // Pull-to-refresh reloads through the presenter. The spinner is stopped when submitList
        // calls stopSwipeRefreshLayout.
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.startPresenting()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including after a dialog or the subscription screen closes.
        presenter.startPresenting()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_document_fragment, menu)
        // The shared document menu is reused: search is hidden and only delete is shown.
        menu.findItem(R.id.action_search_core).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = true
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete mode is gated like add and edit. The super result is still returned, so the tap
        // is not reported as consumed here.
        if (item.itemId == R.id.action_delete) {
            verifyIsSubscribedUser {
                presenter.deleteMenuPressed()
                itemMarkupListAdapter.deleteModeOn(true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the presenter. While delete mode is active, the add button is hidden and refresh
     * is disabled so the list cannot change under the selection.
     */
    override fun deleteModeStatusChanged(deleteModeActive: Boolean) {
        if (deleteModeActive) {
            mActionMode = requireActivity().startActionMode(itemsListActionBarCallBack)
        } else {
            mActionMode?.finish()
        }
        requireView().findViewById<FloatingActionButton>(R.id.newItemMarkupButton).isVisible = !deleteModeActive
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = !deleteModeActive
    }

    override fun exitMultiDeleteView() {
        requireView().findViewById<FloatingActionButton>(R.id.newItemMarkupButton).isVisible = true
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = true
    }

    /**
     * For example, three checked items set the title to items_selected formatted with 3.
     */
    override fun updateItemsSelected(itemsSelected: Int) {
        mActionMode?.title = getString(R.string.items_selected, itemsSelected)
    }

    /**
     * Relies on onCheckChanged having written each row's checked flag into the adapter's Markup
     * objects.
     */
    override fun getCheckedLineItems(): List<Markup> = itemMarkupListAdapter.currentList.filter { it.checked }

    override fun finishMultiDeleteActionBar() {
        mActionMode?.finish()
    }

    override fun stopSwipeRefreshLayout() {
        val swipeRefreshLayout = requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * After adding a markup, the list scrolls to position 0 so the new row is visible. An empty
     * list turns on the empty view, and any error view is hidden.
     */
    override fun submitList(markups: List<Markup>, newMarkup: Boolean) {
        itemMarkupListAdapter.submitList(markups)
        if (newMarkup) requireView().findViewById<RecyclerView>(R.id.itemMarkupList).scrollToPosition(0)
        showEmptyView(markups.isEmpty())
        showErrorView(false)
        stopSwipeRefreshLayout()
    }

    private fun showEmptyView(show: Boolean) {
        requireView().findViewById<EmptyContentView>(R.id.itemMarkListEmptyView).isVisible = show
        requireView().findViewById<RecyclerView>(R.id.itemMarkupList).isVisible = !show
    }

    /**
     * The retry listener is set again on every call. Its tap reloads through the presenter.
     */
    override fun showErrorView(show: Boolean) {
        requireView().findViewById<ErrorView>(R.id.itemMarkupListErrorView).isVisible = show
        requireView().findViewById<RecyclerView>(R.id.itemMarkupList).isVisible = !show

        requireView().findViewById<ErrorView>(R.id.itemMarkupListErrorView).retryButton.setOnClickListener {
            presenter.startPresenting()
        }
    }

    /**
     * Default runs the action at once. ShowIntro runs the action and then opens the subscription
     * screen with code 502. FeatureBlocked stores the action with a tier and only opens the
     * screen, so the action runs after a RESULT_OK return. For example, an elite user is given
     * BRARELIA_ELITE as the tier. Any other behavior does nothing.
     */
    internal fun verifyIsSubscribedUser(action: () -> Unit) {

        when (brareliaProModel.getBehavior(BrareliaProFeature.LINE_ITEM_MARKUP)) {
            BrareliaProBehavior.Default -> {
                action()
            }
            BrareliaProBehavior.ShowIntro -> {
                action()
                launchBrareliaProIntro(502)
            }
            BrareliaProBehavior.FeatureBlocked -> {
                // The tier comes only from eliteUser: true gives BRARELIA_ELITE and false gives
                // BRARELIA_PRO.
                val tier = if (brareliaProModel.eliteUser) SaasSubscriptionTier.BRARELIA_ELITE else SaasSubscriptionTier.BRARELIA_PRO
                brareliaProBlockedAction = BrareliaProBlockedAction(tier, action)
                launchBrareliaProIntro(502)
            }
            else -> { }
        }
    }

    /**
     * If the fragment is detached and activity is null, nothing is launched and any stored blocked
     * action stays pending.
     */
    private fun launchBrareliaProIntro(requestCode: Int) {
        activity?.let { activity ->
            startActivityForResult(if (requestCode == 501)
                BrareliaProEliteActivity.getIntent(activity, Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP)
                else BrareliaProEliteActivity.getIntent(activity, Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP), requestCode)
        }
    }

    /**
     * Assigns the field as well as returning it, so the assignments made by callers are redundant
     * but harmless.
     */
    private fun getBrareliaProDetails(): BrareliaProModel {
        brareliaProModel = brareliaProUseCase.getBrareliaProModel()
        return brareliaProModel
    }

    internal fun showAddItemMarkupDialogFragment() {
        // Request code 100 routes the result to the add branch of onActivityResult.
        LineItemMarkupDialogFragment.showAddNewMarkup(this, 100, currencyService.defaultCurrencyUnit)
    }

    private fun showEditItemMarkupDialogFragment(markup: Markup) {
        // Request code 101 routes the result to the edit branch, which saves with newMarkup =
        // false.
        LineItemMarkupDialogFragment.showEditMarkup(this, 101, currencyService.defaultCurrencyUnit, markup)
    }

    override fun onItemClick(itemPosition: Int) {
        // The position indexes the adapter's current list, so it must match the list that was last
        // submitted.
        val markup = itemMarkupListAdapter.currentList[itemPosition]

        // The markup is captured before the check, so a blocked edit replayed later still opens
        // the same row.
        verifyIsSubscribedUser { showEditItemMarkupDialogFragment(markup) }
    }

    override fun onCheckChanged(isChecked: Boolean, itemPosition: Int) {
        // Sets the flag directly on the Markup object held by the adapter, which is what
        // getCheckedLineItems filters on, and then tells the presenter about the change.
        itemMarkupListAdapter.currentList[itemPosition].apply {
            checked = isChecked
            presenter.markupSelectionChanged(this, isChecked)
        }
    }

}
