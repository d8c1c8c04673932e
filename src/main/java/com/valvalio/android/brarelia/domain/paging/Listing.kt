package com.valvalio.android.brarelia.domain.paging

import androidx.paging.PagedList

import com.valvalio.android.brarelia.domain.document.list.ListFilter

import io.reactivex.Observable

/**
 * Data class that is necessary for a UI to show a listing and interact w/ the rest of the system
 */
data class Listing<T: PagingData>(
  // the Observable of paged lists for the UI to observe
  val pagedList: Observable<PagedList<T>>,
  // represents the network request status to show to the user
  val networkState: Observable<NetworkState>,
  // represents the refresh status to show to the user. Separate from networkState, this
  // value is importantly only when refresh is requested.
  val initialLoadState: Observable<NetworkState>,
  // applies a query string to the data.
  val query: (String) -> Unit,
  // refreshes the whole data and fetches it from scratch.
  val refresh: () -> Unit,
  // retries any failed requests.
  val retry: () -> Unit,
  // applies list filter to data
  val listFilter: ((ListFilter?) -> Unit)? = null
)
