/*
 * Builds a network-backed paged list of document items and returns it with load-state streams and
 * control functions. Each get call makes a fresh data source factory, sets paging from pageSize,
 * forwards boundary events to the given callback and follows each new source's states. Query,
 * refresh, retry and list filter functions act on the factory's newest source, and query and
 * filter changes invalidate it only when the value differs.
 */
package com.valvalio.android.brarelia.domain.document.list

import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import com.valvalio.android.brarelia.domain.paging.Listing
import com.valvalio.android.brarelia.domain.paging.PagingCallback
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import retrofit2.Retrofit

class DocumentPagingListRepository(
    private val documentListType: DocumentListType,
    restAdapter: Retrofit,
    private val networkExecutor: Executor,
    private val defaultListFilter: ListFilter?
) :
    PagingListRepository<DocumentList.Item> {

    /**
     * Created once per repository and shared by every listing that get returns.
     */
    private val estimateListNetworkClient = restAdapter.create(DocumentListNetworkClient::class.java)

    override fun get(pageSize: Int, callback: PagingCallback<DocumentList.Item>): Listing<DocumentList.Item> {
        val sourceFactory = DocumentListDataSourceFactory(
            documentListType, estimateListNetworkClient, networkExecutor,
            defaultListFilter = defaultListFilter
        )

        // With pageSize 20, the first load asks for 20 items and the next page is fetched when 10
        // remain past the visible edge; placeholders are off.
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(pageSize)
            .setPrefetchDistance(pageSize / 2)
            .build()

        // Fetches run on the network executor, and the observable emits a new PagedList whenever
        // the current source is invalidated.
        val pagedList = RxPagedListBuilder(sourceFactory, config)
            .setBoundaryCallback(object : PagedList.BoundaryCallback<DocumentList.Item>() {
                override fun onZeroItemsLoaded() {
                    super.onZeroItemsLoaded()
                    callback.onZeroItemsLoaded()
                }

                override fun onItemAtEndLoaded(itemAtEnd: DocumentList.Item) {
                    super.onItemAtEndLoaded(itemAtEnd)
                    callback.onItemAtEndLoaded(itemAtEnd)
                }

                override fun onItemAtFrontLoaded(itemAtFront: DocumentList.Item) {
                    super.onItemAtFrontLoaded(itemAtFront)
                    callback.onItemAtFrontLoaded(itemAtFront)
                }
            })
            .setFetchScheduler(Schedulers.from(networkExecutor))
            .buildObservable()

        // switchMap follows only the newest source, so states from an invalidated source stop
        // being reported.
        val refreshState = sourceFactory.source.switchMap {
            it.initialLoadState
        }

        val networkState = sourceFactory.source.switchMap {
            it.networkState
        }

        // The query is stored before invalidating so it is in place when the replacement source is
        // made; repeating the same string does nothing.
        val filterChangedFn: (newQuery: String) -> Unit = { newQueryString: String ->
            val oldQueryString = sourceFactory.query
            sourceFactory.query = newQueryString
            val differentFilters = oldQueryString != newQueryString
            if (differentFilters) {
                sourceFactory.lastSource?.invalidate()
            }
        }

        val refreshFn: () -> Unit = {
            sourceFactory.lastSource?.invalidate()
        }

        val retryFn: () -> Unit = {
            sourceFactory.lastSource?.retryAllFailed()
        }

        // Compared with !=, so an equal filter or null followed by null leaves the list as it is.
        val listFilterChangedFn: (newListFilter: ListFilter?) -> Unit = { newListFilter: ListFilter? ->
            val oldListFilter = sourceFactory.listFilter
            sourceFactory.listFilter = newListFilter
            val differentFilters = oldListFilter != newListFilter
            if(differentFilters) {
                sourceFactory.lastSource?.invalidate()
            }
        }

        return Listing(
            pagedList = pagedList,
            networkState = networkState,
            initialLoadState = refreshState,
            query = filterChangedFn,
            refresh = refreshFn,
            retry = retryFn,
            listFilter = listFilterChangedFn
        )
    }
}
