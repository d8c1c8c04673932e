/*
 * Shows a list of loaded items in a RecyclerView and keeps it filtered as the user types a search.
 * Subclasses provide the load stream, the adapter and the function that turns items into rows.
 * Each emission from loadDataInternal assigns dataSet, and that assignment re-renders through
 * refreshDataInternal and applyDataSet. A counter tracks the progress indicators so that
 * overlapping loads share one spinner. The search menu item saves its text in searchTerms, so the
 * query and filter come back when the view is recreated.
 */
package com.valvalio.android.brarelia.presentation.refactoring.core

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.base.Identity
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.ProgressView
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.presentation.views.BrareliaSwipeRefreshLayout
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.max
import unnamed.subscribeBy

abstract class CoreListFragment<TIdentityItem : Identity>(
    private val contentViewResId: Int,
    private val contentContainerResId: Int,
    private val errorViewResId: Int
) : Fragment(), ProgressView, SearchView.OnQueryTextListener {

    companion object {
        fun arguments(destination: Destination) = Bundle().apply {
            putSerializable("DESTINATION", destination)
        }
    }

    private var keywords: List<String> = emptyList()
    /**
     * The custom setter makes every assignment rebuild the rows, but the initial value is not
     * assigned through the setter, so nothing renders until the first load.
     */
    protected var dataSet: List<TIdentityItem> = mutableListOf()
        private set(value) {
            field = value
            // update transformations and data
            refreshDataInternal()
        }
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: BrareliaSwipeRefreshLayout? = null
    private var contentContainer: ContentContainer? = null
    private var progressCount = 0
    private lateinit var searchItem: MenuItem
    private var searchView: SearchView? = null
    private var searchTerms: String = ""
    private var destination: Destination? = null

    protected open val expandSearchOnLoad: Boolean = false
    private val errorService = BrareliaApplication.appErrorService

    abstract val listLayoutRes: Int

    /**
     * The first call for a new view attaches the subclass adapter after filling it, so no notify
     * call is needed; later calls replace the rows and redraw the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyDataSet(recyclerItems: List<RecyclerItem<RecyclerView.ViewHolder>>) {
        val adapter = recyclerView?.adapter

        if (adapter == null) {
            recyclerView?.apply {
                // This shadows the outer adapter value, which was null in this branch.
                val adapter = this@CoreListFragment.adapter
                this@CoreListFragment.adapter.addItems(recyclerItems)
                this@apply.adapter = adapter
            }
        } else {
            (adapter as ItemTypesAdapter).apply {
                addItems(recyclerItems)
                notifyDataSetChanged()
            }
        }
    }

    protected abstract val adapter: ItemTypesAdapter

    protected abstract fun transformDataSet(
        dataset: List<TIdentityItem>,
        keywords: List<String>,
        isDeleteModeOn: Boolean
    ): List<RecyclerItem<RecyclerView.ViewHolder>>

    /**
     * Each emission carries a flag for local or remote origin and the item list; one stream can
     * emit several times.
     */
    protected abstract fun buildLoadAndRefreshOperation(): Observable<AggregateRepository.AggregateListUpdate<TIdentityItem>>

    open fun onItemSelectedChanged(item: TIdentityItem, selected: Boolean) {

    }

    protected fun refreshDataInternal(deleteModeOn: Boolean = false) {
        // Words split on single spaces after lowercasing, so "Red Apple" gives ["red", "apple"];
        // an empty query gives no keywords.
        val keywords = if (searchTerms.isEmpty()) emptyList() else searchTerms.toLowerCase().split(" ")
        applyDataSet(transformDataSet(dataSet, keywords, deleteModeOn))
    }

    protected open fun onDataLoad() {
        // The search only expands for lists longer than 10 items, and only once the options menu
        // has set searchItem.
        if (expandSearchOnLoad && dataSet.size > 10) {
            if (::searchItem.isInitialized) {
                searchItem.expandActionView()
            }
        }
    }

    protected open fun onSearchShown() {

    }

    protected open fun onSearchHidden() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            destination = arguments?.getSerializable("DESTINATION") as Destination?
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // After this the field is only set again by onCreate.
        destination = null

        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(listLayoutRes, container, false)
        val errorView = view.findViewById<ErrorView>(errorViewResId)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        contentContainer = view.findViewById(contentContainerResId)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadDataInternal()
            }
        })

        errorView?.retryButton?.setOnClickListener {
            // Retry is ignored while the container already shows its loading state, so one load
            // does not start on top of another.
            if (contentContainer?.isLoading != true) {
                loadDataInternal()
            }
        }

        if (searchTerms.isEmpty()) {
            onSearchHidden()
        } else {
            onSearchShown()
        }

        // handle existing data
        if (dataSet.isNotEmpty()) {
            refreshDataInternal()
        } else {
            loadDataInternal()
        }

        return view
    }

    protected open fun loadDataInternal() {
        // Work runs on the IO scheduler and results arrive on the main thread. The subscription is
        // disposed with the lifecycle scope, so callbacks stop once it ends.
        buildLoadAndRefreshOperation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindProgressIndicators(this)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = { throwable ->
                    contentContainer?.remoteOperationState = ContentContainer.ContentState.Error
                    errorService.handleApplicationException(activity, throwable)
                },
                onNext = { (loadedFromRemote, data) ->
                    val state = if (data.isNotEmpty()) ContentContainer.ContentState.Full else ContentContainer.ContentState.Empty
                    if (loadedFromRemote) {
                        // Remote and local results update separate container states, so a local
                        // result does not replace the remote state, and the other way round.
                        contentContainer?.remoteOperationState = state
                    } else {
                        contentContainer?.localOperationState = state
                    }
                    dataSet = data
                    onDataLoad()
                    log.v("${if (loadedFromRemote) "Refreshed" else "Loaded"} aggregate list!")
                }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter outlives the view, so it is detached here; the next RecyclerView then starts
        // with none and applyDataSet attaches it again.
        recyclerView?.adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only these request codes reload the list; other results are ignored.
            1, 2, 156 -> loadDataInternal()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflateMenu(menu, inflater)

        // The inflated menu must contain this item, because searchItem is used later by onDataLoad
        // and the focus listener.
        searchItem = menu.findItem(R.id.action_search_core)
        searchView = searchItem.actionView as SearchView?

        if (isAdded) {
            searchView?.apply {
                setOnQueryTextFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        // Losing focus collapses the search and reports it as hidden.
                        searchItem.collapseActionView()
                        onSearchHidden()
                    }
                }

                setIconifiedByDefault(true)

                setOnSearchClickListener {
                    if (isResumed) {
                        onSearchShown()
                    }
                }

                setOnCloseListener {
                    if (isResumed) {
                        // The hidden callback runs 100 ms after closing; returning false lets
                        // SearchView carry out its default close.
                        Handler().postDelayed({ onSearchHidden() }, 100)
                    }
                    false
                }

                isSubmitButtonEnabled = false
                // Restores the saved text without submitting it.
                setQuery(searchTerms, false)
                setOnQueryTextListener(this@CoreListFragment)

                val componentName = activity?.componentName
                val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE)
                (searchManager as SearchManager).apply {
                    val searchableInfo = this.getSearchableInfo(componentName)
                    setSearchableInfo(searchableInfo)
                }
            }
        }
    }

    open fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.delete_search_refresh_options, menu)
    }

    /**
     * Returning true consumes the submit; filtering already happens on each text change.
     */
    override fun onQueryTextSubmit(query: String): Boolean = true

    override fun onQueryTextChange(newText: String): Boolean {
        searchTerms = newText

        refreshDataInternal()

        return true
    }

    override fun showProgress() {
        // Each overlapping load adds one, so two loads give 2; the first to finish leaves 1 and
        // the indicator stays until the second brings it to 0.
        progressCount++
        if (isInProgress()) {
            onShowProgress()
        }
    }

    override fun hideProgress() {
        // Clamped at zero, so an extra hide keeps the count at 0 and calls onHideProgress again.
        progressCount = max(progressCount - 1, 0)
        if (progressCount == 0) {
            onHideProgress()
        }
    }

    open fun isInProgress(): Boolean = progressCount > 0

    override fun showError(errorText: String?) {
        log.d("showError()")
    }

    open fun onShowProgress() {
        // only show the container's loading state when the swipe indicator isn't already refreshing
        if (swipeRefreshLayout == null || !swipeRefreshLayout!!.isRefreshing) {
            contentContainer?.isLoading = true
        }
    }

    open fun onHideProgress() {
        // Clears both indicators, whichever one showProgress turned on.
        contentContainer?.isLoading = false
        swipeRefreshLayout?.isRefreshing = false
    }
}
