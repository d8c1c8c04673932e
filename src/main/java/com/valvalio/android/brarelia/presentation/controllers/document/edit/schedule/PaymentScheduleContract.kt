/*
 * Pairs a presenter and a view for editing a payment schedule. The view forwards user edits to the
 * presenter by item index. The presenter answers with render and showRemainingAmount, or with one
 * of the error methods, or with dismiss on submit. In the shown implementation, startPresenting
 * must run first because it sets the type given to new items.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import java.math.BigDecimal

interface PaymentScheduleContract {

    interface Presenter {
        fun onAmountTypeChanged(amountType: AmountType)
        fun startPresenting()
        fun addScheduleItem(defaultName: String)
        fun removeScheduleItem(index: Int)
        var paymentSchedule: PaymentSchedule
        fun onScheduleItemValueChanged(index: Int, newValue: BigDecimal)
        fun onScheduleItemNameChanged(index: Int, newName: String)
        fun onSubmitPressed()
        fun hasChanges(): Boolean
    }

    interface View {
        /**
         * changedType is passed as true only right after a switch between percentage and fixed
         * amounts.
         */
        fun render(paymentSchedule: PaymentSchedule, changedType: Boolean = false)
        fun showRemainingAmount(remaining: BigDecimal)
        fun showBlankNameError()
        fun showEmptyAmountError()
        fun showTotalError()
        /**
         * Supplies the name for a newly added row at the given position.
         */
        fun defaultNameForItem(index: Int) : String
        fun dismiss()
    }

}
