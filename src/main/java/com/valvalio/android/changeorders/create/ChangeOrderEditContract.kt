/*
 * Declares the contract for the change order edit screen: the view forwards edits such as line
 * item, date and signature changes to the Presenter, which calls back into the View to populate
 * data, update totals, show dialogs and progress, or finish.
 */
package com.valvalio.android.changeorders.create

import com.valvalio.android.changeorders.Signature
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import org.joda.time.LocalDate

interface ChangeOrderEditContract {
    interface Presenter {
        fun start()
        fun getChangeOrder()
        /**
         * finish defaults to false when callers omit it.
         */
        fun saveChangeOrder(finish: Boolean = false)
        fun signatureDataChanged(clientSignature: Signature, userSignature: Signature)
        fun lineItemRemoved(changeOrderLineItem: ChangeOrderLineItem)
        fun lineItemAdded(lineItem: ChangeOrderLineItem)
        fun lineItemReplaced(lineItem: ChangeOrderLineItem)
        fun lineItemMoved(from: Int, to: Int)
        /**
         * Overloads the item-based lineItemRemoved, removing by list position instead.
         */
        fun lineItemRemoved(itemPosition: Int)
        fun changeOrderDateChanged(updatedDate: LocalDate)
        fun hasChanged(): Boolean
        fun duplicateChangeOrder()
        fun showChangeOrderMarkupDialog()
        fun recalculateChangeOrderTotals(changeOrder: ChangeOrder)
        fun lineItemClicked(itemPosition: Int)
        fun isMarkUpAdded(): Boolean
        fun clearSignaturesAndSave()
    }

    interface View {
        fun showInvoiceOverpaidDialog(invoiceTotal: String, totalPaid: String)
        fun populateData(changeOrderModel: ChangeOrder)
        fun editLineItem(item: ChangeOrderLineItem)
        fun showProgress(isShown: Boolean)
        fun finishActivity()
        fun showSignatureClearDialog()
        /**
         * Totals arrive as formatted strings, so the view does no currency math.
         */
        fun updateTotals(subtotal: String, taxTotal: String, markupTotal: String, total: String)
        fun openCreateChangeOrderActivity(duplidatedOrder: ChangeOrder)
        fun sendDataChangesToView(changeOrderModel: ChangeOrder)
    }
}
