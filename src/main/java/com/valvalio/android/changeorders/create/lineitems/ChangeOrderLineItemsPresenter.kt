/*
 * Turns change order screen states into line item data for the view, and turns results from the
 * line item create and edit screens into add, replace or remove events. When data arrives or
 * changes, it stores the change order, then shows its visible line items with a currency resolved
 * from the code given at construction. When an activity result arrives, it pairs the request code
 * with the result code to pick the event mode. It emits events through the view's event source and
 * does not change its stored model or the shown list itself.
 */
package com.valvalio.android.changeorders.create.lineitems

import com.valvalio.android.changeorders.LineItemChanged
import com.valvalio.android.changeorders.LineItemData
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BaseContainerView
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BasePresenter
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.SS
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.UI
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.visibleItems
import org.joda.money.CurrencyUnit
import org.joda.money.IllegalCurrencyException

class ChangeOrderLineItemsPresenter(
    containerView: BaseContainerView,
    private val currencyCode: String
) : BasePresenter<LineItemData>(containerView) {

    /**
     * Holds the most recent change order from OnDataAvailable or OnDataChanged; it stays null
     * until one of those arrives.
     */
    private var changeOrderModel: ChangeOrder? = null

    /**
     * The base presenter handles the state first; this class then reacts only to the three state
     * types below and ignores any others.
     */
    override fun onScreenState(screenState: SS) {
        super.onScreenState(screenState)
        when (screenState) {
            is SS.OnDataAvailable -> {
                // A null model, or one without line items, is shown as an empty list because of
                // orEmpty().
                changeOrderModel = screenState.changeOrderViewModel
                view.show(
                    LineItemData(
                        items = changeOrderModel?.lineItems?.visibleItems.orEmpty(),
                        currencyUnit = getCurrency(currencyCode)
                    )
                )
            }

            is SS.OnDataChanged -> {
                changeOrderModel = screenState.changeOrderModel
                view.show(
                    LineItemData(
                        items = changeOrderModel?.lineItems?.visibleItems.orEmpty(),
                        currencyUnit = getCurrency(currencyCode)
                    )
                )
            }

            is SS.OnActivityResult -> {
                // Destructuring follows the component order of OnActivityResult: request code,
                // result code, then the result Intent.
                val (requestCode, resultCode, data) = screenState
                if (data == null) return
                // A result without a "change_order_item" extra sends no event, whatever its codes.
                data.getParcelableExtra<ChangeOrderLineItem?>("change_order_item")?.let {
                    when {
                        // Each branch needs both codes to match. For example, create request 4
                        // with delete result 874 matches no branch and is ignored.
                        requestCode == CREATE_LINE_ITEM_REQUEST && resultCode == CREATE_LINE_ITEM_RESULT -> {
                            view.uiEventSource.accept(
                                UI.DataChanged(
                                    LineItemChanged(
                                        itemChanged = it,
                                        mode = LineItemChanged.Mode.ADD
                                    )
                                )
                            )
                        }

                        requestCode == EDIT_LINE_ITEM_REQUEST && resultCode == EDIT_LINE_ITEM_RESULT -> {
                            view.uiEventSource.accept(
                                UI.DataChanged(
                                    LineItemChanged(
                                        itemChanged = it,
                                        mode = LineItemChanged.Mode.REPLACE
                                    )
                                )
                            )
                        }

                        // Deleting is reached only from the edit flow, so a delete result counts
                        // only with the edit request code.
                        requestCode == EDIT_LINE_ITEM_REQUEST && resultCode == DELETE_LINE_ITEM_RESULT -> {
                            view.uiEventSource.accept(
                                UI.DataChanged(
                                    LineItemChanged(
                                        itemChanged = it,
                                        mode = LineItemChanged.Mode.REMOVE
                                    )
                                )
                            )
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Resolves the code on every show, so an invalid code never stops the list from showing; it
     * falls back to US dollars instead.
     */
    private fun getCurrency(currencyCode: String): CurrencyUnit {
        return try {
            CurrencyUnit.of(currencyCode)
        } catch (e: IllegalCurrencyException) {
            CurrencyUnit.USD
        }
    }

    companion object {
        // Request and result codes of the line item create/edit screens
        private const val CREATE_LINE_ITEM_REQUEST = 4
        private const val EDIT_LINE_ITEM_REQUEST = 5
        private const val CREATE_LINE_ITEM_RESULT = 873
        private const val EDIT_LINE_ITEM_RESULT = 871
        private const val DELETE_LINE_ITEM_RESULT = 874
    }
}
