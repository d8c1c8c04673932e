/*
 * Supplies the view type for the item_list_item layout and creates ExpandedItemViewHolder
 * instances that all share the injected CurrencyService.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.view.View
import com.valvalio.android.R
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class ExpandedItemViewType(
    private val currencyService: CurrencyService
) : RecyclerViewType {

    /**
     * The layout resource doubles as the view type id, matching ItemLineItem's expanded-style
     * result.
     */
    override val itemViewType = R.layout.item_list_item

    override val layoutId = R.layout.item_list_item

    override fun onCreateViewHolder(view: View): ExpandedItemViewHolder {
        return ExpandedItemViewHolder(view, currencyService)
    }
}
