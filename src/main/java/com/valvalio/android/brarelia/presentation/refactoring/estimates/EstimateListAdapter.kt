/*
 * Lists estimate documents by passing the ESTIMATES list type, the formatting and currency
 * services and the retry callback to the shared DocumentListAdapter. This subclass only chooses
 * the row layout and the view holder, so binding and retry handling stay in the base adapter.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import android.view.View
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListAdapter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder

/**
 * EstimateList Adapter
 *
 * (Documents Adapter)
 */
class EstimateListAdapter(
    formattingService: DataFormattingService,
    currencyService: CurrencyService,
    retryCallback: () -> Unit
) : DocumentListAdapter<DocumentListViewHolder>(
    DocumentListType.ESTIMATES,
    null,
    formattingService,
    currencyService,
    retryCallback
) {
    
    override val itemLayoutResource = R.layout.arsenal_list_item_view

    /**
     * Every row inflated from itemLayoutResource is wrapped in an EstimateListViewHolder.
     */
    override fun createViewHolder(view: View): DocumentListViewHolder = EstimateListViewHolder(view)
}
