/*
 * Shows the items from ItemService as a searchable list built by RecyclerTransformer. It opens the
 * document item editor in a fullscreen activity, either for a blank item from the floating button
 * or for an item built from a tapped row. The injected fields are filled in onCreate, and the
 * document type and currency come from the bundle that argumentsForNewItem builds. A stored
 * boolean preference chooses expanded or compact style; the toggle flips it, redraws the list and
 * reports analytics. When the editor returns RESULT_FIRST_USER, its result goes to the host
 * activity, which then finishes.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.refactoring.core.CoreListFragment
import com.valvalio.android.brarelia.presentation.refactoring.core.ItemTypesAdapter
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerTransformer
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderViewType
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.brarelia.utils.FragmentTarget

import io.reactivex.Observable

import javax.inject.Inject

import org.joda.money.CurrencyUnit

/**
 * The three ids name the recycler, container and swipe-refresh views of the view_item_list layout
 * that are passed to CoreListFragment.
 */
class DocumentItemListFragment : CoreListFragment<Item>(
        R.id.itemListRecyclerView,
        R.id.itemListContainerView,
        R.id.itemListSwipeRefresh
), View.OnClickListener {

    @Inject
    lateinit var service: ItemService

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var documentEditService: DocumentEditService

    override val expandSearchOnLoad = true

    override val listLayoutRes = R.layout.view_item_list

    /**
     * The adapter is built on first use because ExpandedItemViewType needs the injected
     * currencyService, so it must not be read before onCreate.
     */
    override val adapter by lazy {
        ItemTypesAdapter.of(
                ExpandedItemViewType(currencyService),
                CollapsedItemViewType(),
                TextHeaderViewType()
        )
    }

    /**
     * The loaded event is sent only when at least one item arrived; an empty load reports nothing.
     */
    override fun onDataLoad() {
        super.onDataLoad()
        if (dataSet.isNotEmpty()) {
            logItemsListLoadedBIEvent()
        }
    }

    /**
     * Builds the rows from the fragment's dataSet in this order: filter by the search keywords,
     * group, turn each item into a row wired to itemSelected, onItemSelectedChanged, the
     * delete-mode flag and the view-style preference, put a text header before each group, then
     * flatten everything into one list.
     */
    override fun transformDataSet(dataset: List<Item>, keywords: List<String>, isDeleteModeOn: Boolean): List<RecyclerItem<RecyclerView.ViewHolder>> {
        return with(RecyclerTransformer) {
            dataSet
                    .filterOutItemsThatDoNotMatchQuery(keywords)
                    .groupItemsByLetterOrSymbol()
                    .mapGroupOfItemsToGroupOfItemItems(
                            onClickListener = ::itemSelected,
                            brareliaExperiment = brareliaExperiment,
                            preferenceStore = preferenceStore,
                            deleteModeOn = isDeleteModeOn,
                            onItemSelectedChanged = ::onItemSelectedChanged
                    )
                    .prependEachGroupWithTextHeaderItem()
                    .flattenAllGroupsToSingleList()
        }
    }

    /**
     * Both values are read once from the arguments. If the bundle or its key is missing, casting
     * null to a non-null type throws on first access, so the fragment must be created with the
     * bundle from argumentsForNewItem.
     */
    private val currencyUnit by lazy { arguments?.getSerializable("ARGUMENT_CURRENCY") as CurrencyUnit }
    private val documentType by lazy { arguments?.getSerializable("ARGUMENT_DOCUMENT_TYPE") as DocumentType }

    private val title by lazyString(R.string.nav_items)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrareliaApplication.injectorComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached activity the method returns here, and the title, button, toggle and
        // FullStory setup are all skipped.
        val activity = activity ?: return
        activity.setTitle(title)

        // The floating button opens the editor with a new blank item and no selected item, using
        // request code 2.
        requireView().findViewById<FloatingActionButton>(R.id.newItemFloatingButton).setOnClickListener {
            val newDocumentItem = documentEditService.createNewDocItemForDocument(documentType = documentType)

            val params = DocumentItemEditFragment.argumentsForNewDocumentItem(
                    prepopulateRate = false,
                    selectedItem = null,
                    newItem = newDocumentItem,
                    currency = currencyUnit
            )
            BrareliaFullscreenActivity.start(
                    callingFragment = this,
                    fragmentToOpen = FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                    arguments = params,
                    requestCode = 2
            )
        }
        setupViewStyleToggle()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // FS.addClass tags the whole list container with the fs-unmask class for FullStory.
        val container = requireView().findViewById<ContentContainer>(R.id.itemListContainerView)
        FS.addClass(container, "fs-unmask")
    }

    private fun setupViewStyleToggle() {
        updateViewStyleToggleBasedOnSharedPref()

        requireView().findViewById<LinearLayout>(R.id.view_style_toggle_container).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.view_style_toggle).setOnClickListener(this)
    }

    private fun updateViewStyleToggleBasedOnSharedPref() {
        // A missing preference counts as expanded because the default is true. When it is
        // expanded, the label and icon show the action_view_list resources; otherwise they show
        // action_view_description.
        val params = preferenceStore.getBoolean("pref_item_list_view_style_expanded", true)

        if (params == true) {
            requireView().findViewById<TextView>(R.id.view_style_label).setText(R.string.action_view_list)
            requireView().findViewById<ImageButton>(R.id.view_style_toggle).setImageResource(R.drawable.ic_view_list)
        } else {
            requireView().findViewById<TextView>(R.id.view_style_label).setText(R.string.action_view_description)
            requireView().findViewById<ImageButton>(R.id.view_style_toggle).setImageResource(R.drawable.ic_view_description)
        }
    }

    /**
     * Request code 2 comes from the floating button and 1 from itemSelected. For either code, a
     * RESULT_FIRST_USER from the editor is copied into the host activity's result and that
     * activity finishes, carrying the editor's data. Any other result goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (ActivityResult(requestCode, resultCode)) {
            ActivityResult(2, Activity.RESULT_FIRST_USER) -> {
                activity?.apply {
                    setResult(resultCode, data)
                    finish()
                }
            }

            ActivityResult(1, Activity.RESULT_FIRST_USER) -> {
                activity?.apply {
                    setResult(resultCode, data)
                    finish()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        //Set the pref with the new value
        val oldValue = preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) ?: true // the '?: true' is just for compiler
        // The stored style is flipped first, and every later step reads the preference back, so
        // all of them see the new value.
        preferenceStore.setBoolean("pref_item_list_view_style_expanded", !oldValue)

        updateViewStyleToggleBasedOnSharedPref()
        // notifyDataSetChanged rebinds every row so the list is drawn again after the switch.
        adapter.notifyDataSetChanged()

        // Logged again as a fresh list view, now carrying the style just switched to.
        logItemsListLoadedBIEvent()

        // For example, switching away from expanded stores false, so this event carries COMPACT.
        val style = if (preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) == true) Event.ViewStyle.EXPANDED else Event.ViewStyle.COMPACT
        analyticsTrackingService.sendEvent(Event.ItemsListViewStyleChanged(style))
    }

    private fun logItemsListLoadedBIEvent() {
        analyticsTrackingService.sendEvent(Event.ItemsListViewed(getActiveViewStyle()))
    }

    /**
     * Same rule as the toggle: a true or missing preference is EXPANDED, and false is COMPACT.
     */
    private fun getActiveViewStyle(): Event.ViewStyle {
        return if (preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) == true) Event.ViewStyle.EXPANDED else Event.ViewStyle.COMPACT
    }

    /**
     * Unlike the floating button, this passes the tapped item converted into a document item for
     * this document type, sets prepopulateRate and uses request code 1.
     */
    fun itemSelected(selectedItem: Item) {
        val newDocumentItem = documentEditService.createNewDocItemForDocument(documentType = documentType)

        val params = DocumentItemEditFragment.argumentsForNewDocumentItem(
                prepopulateRate = true,
                selectedItem = documentEditService.createDocItemForDocument(documentType, selectedItem),
                newItem = newDocumentItem,
                currency = currencyUnit
        )
        BrareliaFullscreenActivity.start(
                callingFragment = this,
                fragmentToOpen = FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                arguments = params,
                requestCode = 1
        )
    }

    /**
     * The stream of item list updates from ItemService that this list loads and refreshes from.
     */
    override fun buildLoadAndRefreshOperation(): Observable<AggregateRepository.AggregateListUpdate<Item>> {
        return service.getItems()
    }

    companion object {
        fun newInstance(args: Bundle): DocumentItemListFragment {
            return DocumentItemListFragment().apply { arguments = args }
        }

        /**
         * Stores the two values under the keys that the lazy documentType and currencyUnit
         * properties read.
         */
        fun argumentsForNewItem(documentType: DocumentType, currencyUnit: CurrencyUnit): Bundle {
            return Bundle().apply {
                putSerializable("ARGUMENT_DOCUMENT_TYPE", documentType)
                putSerializable("ARGUMENT_CURRENCY", currencyUnit)
            }
        }
    }
}
