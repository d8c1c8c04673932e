package com.valvalio.android.brarelia.domain.paging

/**
 * Used for callbacks to a repository in a [PagedListAdapter]'s data source
 */
interface PagingCallback<in T: PagingData> {
  /**
   * Declared with in T, so a supertype's callback serves any subtype.
   */
  fun onItemAtFrontLoaded(itemAtFront: T)
  fun onItemAtEndLoaded(itemAtEnd: T)
  fun onZeroItemsLoaded()
}
