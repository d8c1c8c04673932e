/*
 * Shows the list of items, filtered by search keywords and split into groups with a text header
 * before each group, and can return a picked item to the calling activity. The fragment is a
 * passive view: clicks, selection changes, menu and action-mode events go to the injected
 * presenter, which calls back into the view methods to switch delete mode, update the selected
 * count and switch between the expanded and collapsed styles. Dagger injection in onCreate has to
 * happen before onViewCreated, because that method already uses the presenter, the banner
 * presenter and other injected fields. Items come from the item service and are rebuilt into
 * recycler rows by transformDataSet.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.settings.items.edit.ItemEditActivity
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.core.CoreListFragment
import com.valvalio.android.brarelia.presentation.refactoring.core.ItemTypesAdapter
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerTransformer
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderViewType
import com.valvalio.android.brarelia.presentation.refactoring.quickbooks.QuickbooksHeaderViewType
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.BrareliaSwipeRefreshLayout
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider

import io.reactivex.Observable

import javax.inject.Inject

/**
 * The three integer arguments go unchanged to the base list fragment. The class is its own click
 * listener, so the view-style container and its button share one handler.
 */
class ItemListFragment : CoreListFragment<Item>(2131297150, 2131297149, 2131297152), ItemListContract.View, View.OnClickListener {
    /**
     * Set only after onCreateOptionsMenu runs, so showDeleteMenu checks isInitialized before using
     * it.
     */
    private lateinit var menu: Menu

    @Inject
    lateinit var service: ItemService

    @Inject
    lateinit var presenter: ItemListContract.Presenter

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var bannerPresenter: BannerContract.Presenter

    /**
     * Assigned when delete mode starts an action mode; while it is null, title updates and finish
     * calls do nothing.
     */
    private var mActionMode: ActionMode? = null

    private lateinit var itemsListActionBarCallBack: ItemsListActionBarCallback

    /**
     * Read once from the arguments that newInstance sets; if the arguments or the key are missing,
     * this counts as false, which means normal browsing with the banner shown.
     */
    private val isForChangeOrder by lazy { arguments?.getBoolean("pick_line_item", false) ?: false }

    /**
     * Lazy because ExpandedItemViewType needs currencyService, which is injected in onCreate;
     * touching the adapter before then would hit an uninitialized lateinit.
     */
    override val adapter: ItemTypesAdapter by lazy {
        ItemTypesAdapter.of(
                QuickbooksHeaderViewType(),
                CollapsedItemViewType(),
                ExpandedItemViewType(currencyService),
                TextHeaderViewType()
        )
    }

    override val listLayoutRes: Int
        get() = R.layout.fragment_item_list

    override fun loadData() {
        loadDataInternal()
    }

    override fun refreshData(deleteModeOn: Boolean) {
        refreshDataInternal(deleteModeOn)
    }

    override fun buildLoadAndRefreshOperation(): Observable<AggregateRepository.AggregateListUpdate<Item>> {
        return service.getItems()
    }

    override fun onDataLoad() {
        super.onDataLoad()
        // super runs first, then the presenter receives the current size of dataSet.
        presenter.itemsDataLoaded(dataSet.size)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component gets this fragment as the view and the pick flag, so the presenter it
        // injects is bound to this instance and this mode.
        DaggerItemListComponent.builder()
                .appComponent(appComponent())
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .view(this)
                .isForChangeOrder(isForChangeOrder)
                .activity(requireActivity())
                .build()
                .inject(this)
    }

    /**
     * Steps run in a fixed order: filter by keywords, group, map each group to item rows wired to
     * itemSelected and onItemSelectedChanged, put a text header before each group, then join the
     * groups into one list.
     */
    override fun transformDataSet(dataset: List<Item>, keywords: List<String>, isDeleteModeOn: Boolean): List<RecyclerItem<RecyclerView.ViewHolder>> {
        val transformer = RecyclerTransformer
        val groups = with(transformer) {
                dataset.filterOutItemsThatDoNotMatchQuery(keywords).groupItemsByLetterOrSymbol()
        }
        return with(transformer) {
                groups.mapGroupOfItemsToGroupOfItemItems(
                                ::itemSelected,
                                brareliaExperiment,
                                preferenceStore,
                                isDeleteModeOn,
                                ::onItemSelectedChanged
                ).prependEachGroupWithTextHeaderItem().flattenAllGroupsToSingleList()
        }
    }

    /**
     * Returns every adapter row as it stands; reading each row's checked state is left to the
     * caller.
     */
    override fun getCheckedLineItems(): List<RecyclerItem<RecyclerView.ViewHolder>> {
        return adapter.items
    }

    /**
     * Finishes the host activity with RESULT_OK and the picked item as an extra; if the fragment
     * is detached, activity is null and nothing happens.
     */
    override fun returnActivityWithResults(selectedItem: ItemSelected) {
        val result = Intent()
        result.putExtra("arg_picked_line_item", selectedItem)
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is rebuilt from saved state, the select-all box starts hidden.
        if (savedInstanceState != null) {
            requireView().findViewById<CheckBox>(R.id.select_all).visibility = View.GONE
        }
        // The banner is set up only in normal browsing, not when picking a line item.
        if (!this.isForChangeOrder) {
            requireView().findViewById<BannerContainerView>(R.id.bannerContainer).apply {
                initialize(bannerPresenter, this@ItemListFragment)
            }
        }

        setupViewStyleToggle()

        requireView().findViewById<FloatingActionButton>(R.id.newItemFloatingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Request code 1 marks a create; onActivityResult matches on it to reload the
                // list.
                startActivityForResult(ItemEditActivity.intentForActionCreate(requireContext()), 1)
            }
        })
        // The title starts at zero selected, and updateItemsSelected rewrites it as the selection
        // changes. Delete presses and leaving the action bar are both reported to the presenter.
        itemsListActionBarCallBack = ItemsListActionBarCallback(requireContext(), getString(R.string.items_selected, 0))
                .apply {
                    onDeletePressed = {
                        presenter.deleteButtonPressed()
                    }
                    onDestroyActionMode = {
                        presenter.deleteModeExited()
                    }
                }
        requireView().findViewById<CheckBox>(R.id.select_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the box's new checked state; the presenter decides whether to call
                // selectAllItems.
                presenter.selectAllClicked((view as CheckBox).isChecked)
            }
        })

        // Started last, so every listener and the action-bar callback exist before the presenter
        // can call back into the view.
        presenter.start()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        val view = requireView().findViewById<ContentContainer>(R.id.itemListContainerView)
        FS.addClass(view, "fs-unmask")
    }

    override fun updateItemsSelected(itemsSelected: Int) {
        // Has no effect until delete mode has started an action mode.
        mActionMode?.title = getString(R.string.items_selected, itemsSelected)
    }

    override fun selectAllItems(checked: Boolean) {
        adapter.checkAllItems(checked)
    }

    override fun showDeleteMenu(show: Boolean) {
        // Presenter calls that arrive before the options menu exists are dropped; menuCreated
        // later tells the presenter that the menu is ready.
        if (this::menu.isInitialized) {
            menu.findItem(R.id.action_delete).isVisible = show
        }
    }

    /**
     * Entering delete mode opens the contextual action bar with the shared callback; leaving it
     * finishes the current action mode, if there is one.
     */
    override fun deleteModeStatusChanged(deleteModeActive: Boolean) {
        if (deleteModeActive) {
            mActionMode = requireActivity().startActionMode(itemsListActionBarCallBack)
        } else {
            mActionMode?.finish()
        }
        // In delete mode the add button is hidden, select-all is shown and pull-to-refresh is
        // turned off, so the list can't reload in the middle of a selection.
        requireView().findViewById<FloatingActionButton>(R.id.newItemFloatingButton).visibility = if (deleteModeActive) View.GONE else View.VISIBLE
        requireView().findViewById<CheckBox>(R.id.select_all).visibility = if (deleteModeActive) View.VISIBLE else View.GONE
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = !deleteModeActive
    }

    /**
     * Restores the same widgets as leaving delete mode but leaves the action mode as it is.
     */
    override fun exitMultiDeleteView() {
        requireView().findViewById<FloatingActionButton>(R.id.newItemFloatingButton).visibility = View.VISIBLE
        requireView().findViewById<CheckBox>(R.id.select_all).visibility = View.GONE
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Stored before menuCreated, so the presenter's response can already reach showDeleteMenu.
        this.menu = menu

        presenter.menuCreated()
    }

    override fun showNewItemFab(show: Boolean) {
        requireView().findViewById<FloatingActionButton>(R.id.newItemFloatingButton).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onItemSelectedChanged(item: Item, selected: Boolean) {
        presenter.itemSelectionChanged(item, selected)
    }

    private fun setupViewStyleToggle() {
        val container = requireView().findViewById<LinearLayout>(R.id.view_style_toggle_container)
        // The container and the button both send their clicks to this fragment's onClick.
        container.setOnClickListener(this)

        val button = requireView().findViewById<ImageButton>(R.id.view_style_toggle)
        button.setOnClickListener(this)
    }

    override fun finishMultiDeleteActionBar() {
        mActionMode?.finish()
    }

    override fun onStart() {
        super.onStart()
        activity?.title = getString(R.string.items_plural)
    }

    /**
     * Only the view-style toggle views register this listener, so every click that lands here is a
     * style toggle.
     */
    override fun onClick(view: View) {
        presenter.viewStyleOptionsClicked()
    }

    /**
     * Rebinds every row, which suits changes such as a style switch or select-all that touch all
     * rows at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun notifyChangeToAdapter() =
            adapter.notifyDataSetChanged()

    override fun setItemListViewStyleToExpanded(expanded: Boolean) {
        if (expanded) {
            requireView().findViewById<TextView>(R.id.view_style_label).setText(R.string.collapse)
            requireView().findViewById<ImageButton>(R.id.view_style_toggle).setImageResource(R.drawable.ic_view_style_collapse)
        } else {
            requireView().findViewById<TextView>(R.id.view_style_label).setText(R.string.expand)
            requireView().findViewById<ImageButton>(R.id.view_style_toggle).setImageResource(R.drawable.ic_view_style_expand)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The banner sees every result first, whatever the request code.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer).onActivityResult(requestCode, resultCode)
        val activityResult = ActivityResult(requestCode, resultCode)

        // Request code 1 is the create launch and 2 is the update launch in this file; either one
        // needs result code 2 to reload the list. Any other pair goes to the base class.
        val isCreateResult = activityResult == ActivityResult(1, 2)
        val isUpdateResult = activityResult == ActivityResult(2, 2)

        if (isCreateResult || isUpdateResult) {
            loadDataInternal()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun inflateMenu(menu: Menu, inflater: MenuInflater) =
            inflater.inflate(R.menu.menu_items, menu)

    override fun removeSelectAll() {
        requireView().findViewById<CheckBox>(R.id.select_all).isChecked = false
    }

    /**
     * Delete is forwarded to the presenter, but super is still called and its return value used,
     * so other items get the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> presenter.deleteMenuPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passed as a function reference to each row in transformDataSet; a tap forwards the item to
     * the presenter.
     */
    fun itemSelected(selectedItem: Item) {
        presenter.itemSelected(selectedItem)
    }

    /**
     * Request code 2 marks an update for onActivityResult. The item's id must be non-null, or the
     * !! throws.
     */
    override fun openDetailView(selectedItem: Item) =
            startActivityForResult(
                    ItemEditActivity.intentForActionUpdate(requireContext(), selectedItem.id!!),
                    2
            )

    companion object {
        // Stores the flag under the same key that isForChangeOrder reads, so the fragment knows
        // its mode when recreated.
        fun newInstance(isFromChangeOrder: Boolean): Fragment {
            return ItemListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("pick_line_item", isFromChangeOrder)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
