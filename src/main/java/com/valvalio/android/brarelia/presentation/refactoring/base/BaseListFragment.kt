/*
 * Base fragment for paginated list screens: it builds four state components (loading, content,
 * empty, error), each with its own presenter, and switches between them by pushing one
 * ScreenStates value into screenStateSource. A subclass supplies the content layout, the paged
 * adapter and a BaseListContract.Presenter. View creation wires item clicks to that presenter,
 * attaches the adapter to the RecyclerView and only then calls presenter.start(). The
 * View-contract methods turn calls into adapter updates, state switches or toasts. Component UI
 * events are mapped to presenter callbacks, and onDestroyView detaches the adapter and all four
 * component presenters.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarelia.components.ComponentView
import com.brarelia.components.ContainerView
import com.brarelia.components.FragmentContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.paging.NetworkState
import com.valvalio.android.brarelia.domain.paging.PagingData
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates.DataLoaded
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates.DataLoadedEmpty
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates.Error
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates.HideAll
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates.Loading
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.SimpleView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents.OnCreateNewClick
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents.OnFabClick
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents.OnRefresh
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents.OnRetryClicked
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents.OnUpgradeNowClick
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ContentPresenter
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ContentView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ErrorPresenter
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ErrorView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.LoadingPresenter
import com.valvalio.android.brarelia.presentation.refactoring.base.components.LoadingView
import kotlinx.android.synthetic.main.fragment_base_list.view.*

abstract class BaseListFragment<M : PagingData> : FragmentContainerView<ScreenStates, UiEvents>(), BaseListContract.View<M> {
    // Stays null until the options menu is created, and also when the search action view is not a
    // BaseListSearchView.
    protected var baseListSearchView: BaseListSearchView? = null
    private var searchItem: MenuItem? = null
    // Last state that show emitted.
    private var currentState: ScreenStates? = null

    // Lazy creation defers use of this until first access, which happens when initComponents
    // attaches the views or onDestroyView detaches them.
    private val loadingPresenter by lazy { LoadingPresenter(this) }
    private val contentPresenter by lazy { ContentPresenter(this) }
    // Protected so subclasses can reach the empty-state presenter; it is built through the
    // overridable provideEmptyPresenter.
    protected val emptyPresenter by lazy { provideEmptyPresenter(this) }
    private val errorPresenter by lazy { ErrorPresenter(this) }

    protected abstract val contentViewLayout: Int
    protected abstract val adapter: PaginatedListAdapter<M, *>
    protected abstract val presenter: BaseListContract.Presenter<M>

    // Override to supply a different empty-state presenter; the default builds an EmptyPresenter
    // bound to this fragment.
    open fun provideEmptyPresenter(containerView: ContainerView<ScreenStates, UiEvents>) =
        EmptyPresenter(this)

    // Paired with provideEmptyPresenter: the view returned here is attached to emptyPresenter in
    // getComponentList.
    open fun provideEmptyView(container: ViewGroup): ComponentsContract.EmptyView = EmptyView(container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the search view is never set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // If the menu has no R.id.action_search item, searchItem and baseListSearchView stay null
        // and isSearchVisible reports false.
        searchItem = menu.findItem(R.id.action_search)
        baseListSearchView = searchItem?.actionView as? BaseListSearchView

        // The search view is configured only while attached to an activity, and search input is
        // delivered to the presenter as its listener.
        activity?.let {
            baseListSearchView?.setSearchableInfo(it)
            baseListSearchView?.listener = presenter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The super result is discarded; this fragment always inflates fragment_base_list itself.
        return inflater.inflate(R.layout.fragment_base_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Item clicks pass the item id to the presenter; onDetach clears this lambda again.
        adapter.listener = { id -> presenter.onItemClick(id) }

        requireView().recyclerView.adapter = adapter
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        // Started after the adapter and layout manager are in place, so the first list submitted
        // has a RecyclerView to render into.
        presenter.start()

        // Keep the list scrolled to the top when items are inserted at its start
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only inserts at the head scroll: a page appended at position 40 leaves the
                // scroll position alone, while 20 items inserted at position 0 jump back to the
                // top.
                if (positionStart == 0) {
                    // Uses the view passed to onViewCreated to find the layout manager.
                    val layoutManager = view?.recyclerView?.layoutManager
                    layoutManager?.scrollToPosition(0)
                }
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the click lambda, which holds a reference to the presenter.
        adapter.listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks the adapter so the RecyclerView of the destroyed view no longer refers to it.
        requireView().recyclerView.adapter = null
        loadingPresenter.detachView()
        contentPresenter.detachView()
        emptyPresenter.detachView()
        errorPresenter.detachView()
    }

    // Creates each component view inside container, attaches it to its presenter and returns the
    // views in the order loading, content, empty, error.
    private fun getComponentList(container: ViewGroup): List<SimpleView> {
        val loadingView: LoadingView = LoadingView(container)
        loadingPresenter.attachView(loadingView)

        val contentView = ContentView(container, contentViewLayout)
        contentPresenter.attachView(contentView)

        val emptyView = provideEmptyView(container)
        emptyPresenter.attachView(emptyView)

        val errorView = ErrorView(container)
        errorPresenter.attachView(errorView)

        return listOf(
            loadingView,
            contentView,
            emptyView,
            errorView
        )
    }

    // The list is typed as SimpleView, so the cast relies on every component view also being a
    // ComponentView of UiEvents.
    @Suppress("UNCHECKED_CAST")
    override fun initComponents(container: ViewGroup): List<ComponentView<UiEvents>> =
        getComponentList(container) as List<ComponentView<UiEvents>>

    override fun show(
        loadingVisible: Boolean,
        contentVisible: Boolean,
        emptyVisible: Boolean,
        errorVisible: Boolean,
        nothingVisible: Boolean
    ) {

        // Flags are checked in priority order and the first true one wins: loading and error both
        // true gives Loading; all four false gives HideAll.
        val screenState = when {
            loadingVisible -> Loading
            contentVisible -> DataLoaded
            emptyVisible -> DataLoadedEmpty
            errorVisible -> Error
            else -> HideAll
        }

        screenStateSource.accept(screenState)

        // Recorded after emitting, so it matches the state just sent.
        currentState = screenState
    }

    override fun updateNetworkState(networkState: NetworkState) {
        // The adapter receives the paging network state directly; no screen state changes here.
        adapter.setNetworkState(networkState)
    }

    override fun showList(list: PagedList<M>) {
        // Hands the PagedList to the adapter, which renders and pages it.
        adapter.submitList(list)
    }

    override fun showError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // True only while the search action view is expanded; false when there is no search item.
    override fun isSearchVisible(): Boolean = searchItem?.isActionViewExpanded ?: false


    override fun onUserInteraction(
        componentView: ComponentView<UiEvents>,
        userInteraction: UiEvents
    ) {
        // Each UiEvents value maps to exactly one presenter callback.
        when (userInteraction) {
            OnRetryClicked -> presenter.onRetry()
            OnRefresh -> presenter.onRefresh()
            OnFabClick -> presenter.onFabClick()
            OnUpgradeNowClick -> presenter.onUpgradeNowClick()
            OnCreateNewClick -> presenter.onCreateNewClick()
        }

    }

    override fun showFab(show: Boolean) {
        // The safe call leaves nothing to do when the layout has no fab.
        requireView().fab?.isVisible = show
    }
}
