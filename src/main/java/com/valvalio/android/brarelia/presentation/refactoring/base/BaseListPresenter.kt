/*
 * A presenter base that drives a paged list screen by turning a repository Listing into view
 * calls. The Listing is built once at construction, with a callback that records whether the last
 * load returned zero items. On start, the presenter fetches the user for usage limit info, and
 * that fetch ends in a refresh. It then subscribes to the listing's initial load state, paged list
 * and network state, observing each on the main scheduler. View events are forwarded either to the
 * listing (retry, refresh, query, filter) or straight back to the view, and every subscription is
 * bound to the lifecycle scope through autoDispose.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base

import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.paging.Listing
import com.valvalio.android.brarelia.domain.paging.NetworkState
import com.valvalio.android.brarelia.domain.paging.PagingCallback
import com.valvalio.android.brarelia.domain.paging.PagingData
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import unnamed.autoRetry
import unnamed.subscribeBy

abstract class BaseListPresenter<M : PagingData>(
        private val view: BaseListContract.View<M>,
        pagingListRepository: PagingListRepository<M>,
        private val scheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val userRepository: UserRepository,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>
) : BaseListContract.Presenter<M> {

    /**
     * Written by the paging callback and read when the initial load reports LOADED, so the
     * callback must fire before that emission for an empty result to pick the empty states below.
     */
    var zeroItemsLoaded = false
    private val pagingCallback = object : PagingCallback<M> {
        override fun onZeroItemsLoaded() {
            zeroItemsLoaded = true
        }

        override fun onItemAtFrontLoaded(itemAtFront: M) {
            zeroItemsLoaded = false
        }

        override fun onItemAtEndLoaded(itemAtEnd: M) {
            zeroItemsLoaded = false
        }
    }

    /**
     * Shared by every method below, so retry, refresh, query and filter all act on this one
     * listing, fetched in pages of PER_PAGE items.
     */
    protected val listing: Listing<M> = pagingListRepository
            .get(PER_PAGE, pagingCallback)

    override fun start() {
        getUserUsageLimitStatus()

        listing.initialLoadState.subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { log.e("Failed to load initialLoadState $it") },
                        onNext = {
                            when {
                                it == NetworkState.LOADING -> {
                                    view.show(true)
                                }
                                // A LOADED list with zero items shows the fifth flag of show if
                                // search is open (the same state onSearchShown sets), or the third
                                // flag otherwise; any non-empty result shows the list through the
                                // second flag.
                                it == NetworkState.LOADED -> {
                                    when {
                                        zeroItemsLoaded && view.isSearchVisible() -> {
                                            view.show(false, false, false, false, true)
                                        }
                                        zeroItemsLoaded && !view.isSearchVisible() -> {
                                            view.show(false, false, true)
                                        }
                                        else -> {
                                            view.show(false, true)
                                        }
                                    }
                                }
                                it == NetworkState.FAILED -> {
                                    view.show(false, false, false, true)
                                }
                            }
                        }
                )

        listing.pagedList.subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { log.e("Failed to load pagedList $it") },
                        onNext = { pagedList ->
                            view.showList(pagedList)
                        }
                )

        listing.networkState.subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { log.e("Failed to load networkState $it") },
                        onNext = { networkState ->
                            if (networkState == NetworkState.FAILED) {
                                // A failure without a message still reaches the view, as "unknown
                                // error".
                                view.showError(networkState.msg ?: "unknown error")
                            }
                            view.updateNetworkState(networkState)
                        }
                )
    }

    protected fun getUserUsageLimitStatus() {
        // lastElement emits only after the user stream completes, using its final value; a stream
        // that completes empty or never completes shows no limit info and triggers no refresh.
        userRepository.get()
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .lastElement()
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = {
                            log.e("Error fetching User: " + it.localizedMessage)
                        },
                        onSuccess = {
                            view.showUserUsageLimitInfo(it.subjectToUsageLimit, it.creditsLeft)
                            if (!it.subjectToUsageLimit) {
                                // The banner reload goes out only for users not subject to the
                                // usage limit, and the listing refresh that follows runs for every
                                // user.
                                RxBus.send(BusEvent.ReloadBannerEvent)
                            }
                            onRefresh()
                        }
                )
    }

    override fun onItemClick(item: M) {
        view.showItem(item)
    }

    override fun onRetry() {
        listing.retry()
    }

    override fun onRefresh() {
        listing.refresh()
    }

    override fun onFabClick() {
        view.createNewItem()
    }

    override fun onCreateNewClick() {
        view.createNewItem(true)
    }

    override fun onUpgradeNowClick() {
        view.showBrareliaProIntro(true)
    }

    /**
     * Opening search hides the fab, switches the view to its search state and, if the listing has
     * a filter, resets it by passing null.
     */
    override fun onSearchShown() {
        view.showFab(false)
        view.show(false, false, false, false, true)
        listing.listFilter?.invoke(null)
    }

    /**
     * Closing search routes an empty query through onQueryTextChanged, which clears the listing's
     * query and brings back the list.
     */
    override fun onSearchHidden() {
        view.showFab(true)
        onQueryTextChanged("")
    }

    override fun onQueryTextChanged(query: String) {
        listing.query(query)
        view.show(false, true)
    }

    override fun getUserUsageLimitInfo() {
        // Unlike getUserUsageLimitStatus, this takes the first user emission and errors if the
        // stream completes empty; autoRetry is applied to that single before disposal is tied to
        // the lifecycle.
        userRepository.get()
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .firstOrError()
                .autoRetry()
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = {
                            log.e("Error fetching User: " + it.localizedMessage)
                        },
                        onSuccess = {
                            view.onUsageLimitInfoAvailable(it)
                        }
                )
    }

    companion object {
        private const val PER_PAGE = 40
    }
}
