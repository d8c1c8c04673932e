/*
 * Declares the view and presenter contracts for a paged list screen. The presenter takes user
 * input, including search events through BaseListSearchView.Listener, and drives the view's
 * visibility states, list and usage limit display.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base

import androidx.paging.PagedList

import com.valvalio.android.brarelia.domain.paging.NetworkState
import com.valvalio.android.brarelia.domain.user.User

interface BaseListContract {
    interface View<M> {

        /**
         * Every flag defaults to false, so callers pass only the parts that should be visible.
         */
        fun show(loadingVisible: Boolean = false, contentVisible: Boolean = false,
                 emptyVisible: Boolean = false, errorVisible: Boolean = false,
                 nothingVisible: Boolean = false)

        fun showError(msg: String)
        fun updateNetworkState(networkState: NetworkState)
        /**
         * The list arrives as a PagedList, so items load in pages, and network progress is
         * reported separately through updateNetworkState.
         */
        fun showList(list: PagedList<M>)
        fun showItem(item: M)
        fun isSearchVisible(): Boolean
        fun showFab(show: Boolean)
        fun createNewItem(fromEmptyState: Boolean = false)
        fun createNewEstimate()
        fun createNewInvoice()
        fun showBrareliaProIntro(fromEmptyState: Boolean)
        fun showUserUsageLimitInfo(userSubjectToUsageLimit: Boolean, freeDocumentsLeft: Int)
        fun onUsageLimitInfoAvailable(user: User)
    }

    /**
     * Because the presenter extends BaseListSearchView.Listener, it also receives the search
     * view's callbacks.
     */
    interface Presenter<M> : BaseListSearchView.Listener {
        fun onItemClick(item: M)
        fun onFabClick()
        fun onRefresh()
        fun onRetry()
        fun onCreateNewClick()
        fun onUpgradeNowClick()
        fun start()
        fun getUserUsageLimitInfo()
    }
}
