/*
 * A contract for building a paged Listing with a given page size, with boundary events sent to a
 * callback.
 */
package com.valvalio.android.brarelia.domain.document.list

import com.valvalio.android.brarelia.domain.paging.Listing
import com.valvalio.android.brarelia.domain.paging.PagingCallback
import com.valvalio.android.brarelia.domain.paging.PagingData

interface PagingListRepository <T: PagingData> {
    fun get(pageSize: Int, callback: PagingCallback<T>): Listing<T>
}
