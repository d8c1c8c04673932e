package com.valvalio.android.brarelia.domain.paging

/**
 * Marker interface for paging data to be used in a [PagedList]
 */
interface PagingData
