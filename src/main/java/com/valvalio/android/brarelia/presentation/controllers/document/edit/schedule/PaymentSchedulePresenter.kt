/*
 * Edits a working schedule whose items are either percentages of the total due or fixed amounts,
 * and keeps originalSchedule for comparison on submit. The view reports edits by index. Each edit
 * changes paymentSchedule, re-renders it and, except for name changes, refreshes the remaining
 * percentage. Two side lists hold the items last used under each amount type, so switching type
 * and back restores earlier entries. On submit, names, amounts and the total are checked in that
 * order. Original items that are no longer present are then appended as copies marked deleted, and
 * the view is dismissed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.PaymentScheduleItem
import com.valvalio.android.brarelia.domain.document.PercentCalculator
import java.math.BigDecimal
import javax.inject.Inject
import org.joda.money.Money

class PaymentSchedulePresenter @Inject constructor(
    private val view: PaymentScheduleContract.View,
    private val totalDue: Money,
    private val originalSchedule: PaymentSchedule?)
    : PaymentScheduleContract.Presenter {

    /**
     * Type given to items created by addScheduleItem. It is set by startPresenting or
     * onAmountTypeChanged, so adding an item before either one runs throws on this lateinit.
     */
    private lateinit var newItemAmountType: AmountType
    /**
     * Starts from originalSchedule's copy(), or from an empty schedule when none was bound.
     */
    override var paymentSchedule: PaymentSchedule = originalSchedule?.copy() ?: PaymentSchedule()

    /**
     * Items last held under each type. A list is refreshed when the user leaves that type and is
     * used to refill the schedule on return.
     */
    private val paymentSchedulePercent = mutableListOf<PaymentScheduleItem>()
    private val paymentScheduleFixed = mutableListOf<PaymentScheduleItem>()

    override fun startPresenting() {
        // A schedule that reports no amount type defaults to percentage entries.
        newItemAmountType = paymentSchedule.amountType() ?: AmountType.Percentage
        when (newItemAmountType) {
            AmountType.Percentage -> paymentSchedulePercent.addAll(paymentSchedule.items)
            AmountType.Fixed -> paymentScheduleFixed.addAll(paymentSchedule.items)
        }
        if (paymentSchedule.isEmptyOrZero()) {
            // If the schedule is empty or zero, start with one item
            addScheduleItem(view.defaultNameForItem(0))
        }
        view.render(paymentSchedule)
        view.showRemainingAmount(getRemainingAmountInPercentage())
    }

    /**
     * Keeps the row count across a switch of type. Example: with three percent rows and two cached
     * fixed rows, switching to fixed caches the three percent rows and clears the schedule. Rows 0
     * and 1 then take the cached fixed items, and row 2 becomes a new zero item named for index 2.
     */
    override fun onAmountTypeChanged(amountType: AmountType) {
        newItemAmountType = amountType

        // Read before clearList, so the rebuilt list has the same number of rows.
        val currentItemCount = paymentSchedule.items.size
        val oldAmountType = paymentSchedule.amountType()
        // Snapshots the current items under their own type before they are replaced; a schedule
        // with no type skips this.
        oldAmountType?.let {
            when (it) {
                AmountType.Percentage -> {
                    paymentSchedulePercent.clear()
                    paymentSchedulePercent.addAll(paymentSchedule.items)
                }
                AmountType.Fixed -> {
                    paymentScheduleFixed.clear()
                    paymentScheduleFixed.addAll(paymentSchedule.items)
                }
            }
        }
        when (newItemAmountType) {
            AmountType.Percentage -> {
                val percentItemCount = paymentSchedulePercent.size
                val percentList = paymentSchedulePercent
                paymentSchedule.clearList()
                for (i in 0 until currentItemCount) {
                    if (i < percentItemCount) {
                        // Use the data from the previous list
                        paymentSchedule.addItem(percentList[i])
                    } else {
                        // New items take newItemAmountType, which is already the new type, and
                        // each call renders.
                        addScheduleItem(view.defaultNameForItem(i))
                    }
                }
            }
            AmountType.Fixed -> {
                val fixedItemCount = paymentScheduleFixed.size
                val fixedList = paymentScheduleFixed
                paymentSchedule.clearList()
                for (i in 0 until currentItemCount) {
                    if (i < fixedItemCount) {
                        // Use the data from the previous list
                        paymentSchedule.addItem(fixedList[i])
                    } else {
                        addScheduleItem(view.defaultNameForItem(i))
                    }
                }
            }
        }
        view.render(paymentSchedule, true)
        // Ensures one row when the switch started from an empty schedule, since the loop above
        // then adds nothing.
        if (paymentSchedule.isEmpty()) {
            addScheduleItem(view.defaultNameForItem(0))
        }
        view.showRemainingAmount(getRemainingAmountInPercentage())

    }

    /**
     * New items always start at zero, so they leave the remaining amount unchanged until edited.
     */
    override fun addScheduleItem(defaultName: String) {
        paymentSchedule.addItem(
            PaymentScheduleItem(
                name = defaultName,
                amount = BigDecimal.ZERO,
                amountType = newItemAmountType))
        view.render(paymentSchedule)
        view.showRemainingAmount(getRemainingAmountInPercentage())
    }

    override fun removeScheduleItem(index: Int) {
        paymentSchedule.removeItemAt(index)
        view.render(paymentSchedule)
        view.showRemainingAmount(getRemainingAmountInPercentage())
    }

    override fun onScheduleItemValueChanged(index: Int, newValue: BigDecimal) {
        // An index outside the list throws; the value is read according to the item's own amount
        // type.
        paymentSchedule.items[index].amount = newValue
        view.render(paymentSchedule)
        view.showRemainingAmount(getRemainingAmountInPercentage())
    }

    override fun onScheduleItemNameChanged(index: Int, newName: String) {
        paymentSchedule.items[index].name = newName
        // Names do not affect amounts, so the remaining amount is not refreshed here.
        view.render(paymentSchedule)
    }

    /**
     * Returns 100 minus the sum of the percentage items and the fixed items' sum converted to a
     * percentage of totalDue by PercentCalculator. Example: 30 percent plus fixed items that
     * convert to 20 gives 100 - (30 + 20) = 50. A negative result means the schedule exceeds the
     * total.
     */
    private fun getRemainingAmountInPercentage() : BigDecimal {
        val percentItems = paymentSchedule.items
            .filter { it.amountType == AmountType.Percentage }
        val fixedItems = paymentSchedule.items
            .filter { it.amountType == AmountType.Fixed }

        val percentSum =
            percentItems.map { it.amount }
                .fold(BigDecimal.ZERO) { acc, big -> acc.add(big) }

        val calculator = PercentCalculator(totalDue)

        val fixedSum =
            calculator
                .convert(
                    fixedItems.map { it.amount }
                        .fold(BigDecimal.ZERO) { acc, big -> acc.add(big) },
                    AmountType.Percentage)

        return BigDecimal(100).subtract(percentSum.add(fixedSum))
    }

    /**
     * Checks stop at the first failure, showing its error and leaving the view open.
     */
    override fun onSubmitPressed() {
        if (!areNamesValid()) {
            view.showBlankNameError()
            return
        }

        if (!areValuesValid()) {
            view.showEmptyAmountError()
            return
        }

        if (!sumIsLessOrEqualTotal()) {
            view.showTotalError()
            return
        }

        // An empty or zero schedule marks every original item deleted. Otherwise, only originals
        // no longer present are marked, and only when something changed.
        if (paymentSchedule.isEmptyOrZero()) {
            removeItemsForZero()
        } else if (hasChanges()) {
            checkAndRemoveItems()
        }

        view.dismiss()
    }

    /**
     * Replaces the list with deleted copies of all original items; this is skipped when there was
     * no original or it was itself empty or zero.
     */
    private fun removeItemsForZero() {
        if (originalSchedule == null || originalSchedule.isEmptyOrZero()) {
            return
        }

        paymentSchedule.clearList()
        originalSchedule.items.forEach {
            paymentSchedule.addItem(
                it.copy(deleted = true))
        }
    }

    private fun checkAndRemoveItems() {
        originalSchedule?.items?.let { schedule ->
            schedule.forEach {
                // Matching uses item equality against the current list; originals without an id
                // are never re-added.
                if (!paymentSchedule.items.contains(it) && it.id != null) {
                    paymentSchedule.addItem(it.copy(deleted = true))
                }
            }
        }
    }

    override fun hasChanges(): Boolean {
        // A new schedule left empty or zero counts as unchanged. Otherwise the schedule is
        // compared with the original by equals, so a null original with content counts as changed.
        return if (originalSchedule == null && paymentSchedule.isEmptyOrZero()) {
            false
        } else {
            paymentSchedule != originalSchedule
        }
    }

    private fun areNamesValid() : Boolean {
        return paymentSchedule.items.all { !it.name.isBlank() }
    }

    private fun areValuesValid() : Boolean {
        // compareTo treats 0 and 0.00 alike. A zero amount is rejected only when there is more
        // than one item, so the single starting row may stay zero.
        return !(paymentSchedule.items.size > 1 && paymentSchedule.items.any { it.amount.compareTo(BigDecimal.ZERO) == 0 })
    }

    private fun sumIsLessOrEqualTotal() : Boolean {
        // If the remaining amount is positive or zero, we're ok
        return getRemainingAmountInPercentage() >= BigDecimal.ZERO
    }

}
