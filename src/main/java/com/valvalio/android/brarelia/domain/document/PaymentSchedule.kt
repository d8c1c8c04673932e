/*
 * Holds a document's payment schedule entries and tracks soft deletion. Entries that already have
 * an id are flagged deleted rather than removed, while unsaved entries are dropped outright.
 * mutableItems keeps everything, and the filtered items view drives the lookups, equality and
 * index-based removal. addItem keeps deposits at the front, and copy, filterOutChangeOrders and
 * duplicate each build a new schedule from copied entries.
 */
package com.valvalio.android.brarelia.domain.document

import java.io.Serializable
import java.math.BigDecimal

class PaymentSchedule(
    items: List<PaymentScheduleItem> = emptyList()
) : Serializable {

    /**
     * Includes soft-deleted entries; this is the only list that still shows them.
     */
    val mutableItems: MutableList<PaymentScheduleItem> = items.toMutableList()

    val items: List<PaymentScheduleItem>
        get() = mutableItems.filter { !it.deleted }

    fun isEmptyOrZero(): Boolean {
        // compareTo ignores scale, so 0.00 counts as ZERO. An empty schedule
        // returns true.
        return items.all { it.amount.compareTo(BigDecimal.ZERO) == 0 }
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun amountType(): AmountType? {
        // Takes the first PROGRESS_PAYMENT entry; returns null when there is none.
        return items.firstOrNull { it.type == PaymentScheduleType.PROGRESS_PAYMENT }?.amountType
    }

    fun hasDeposit(): Boolean {
        return items.any { it.type == PaymentScheduleType.DEPOSIT }
    }

    fun depositAmountType(): AmountType? {
        return items.firstOrNull { it.type == PaymentScheduleType.DEPOSIT }?.amountType
    }

    fun depositAmount(): BigDecimal? {
        // Because addItem inserts deposits at the front, this finds the most recently added
        // deposit when deposits came through addItem.
        return items.firstOrNull { it.type == PaymentScheduleType.DEPOSIT }?.amount
    }

    override fun hashCode(): Int {
        // Equality and hash use only visible entries, so schedules that differ only in
        // soft-deleted entries are equal.
        return items.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSchedule) return false
        return this.items == other.items
    }

    fun addItem(item: PaymentScheduleItem) {
        if (item.type == PaymentScheduleType.DEPOSIT) {
            // Make sure the deposit is at top of list
            mutableItems.add(0, item)
        } else {
            mutableItems.add(item)
        }
    }

    fun removeItemAt(index: Int) {
        // index refers to the visible items list, not to mutableItems.
        val item = items[index]
        if (item.id != null) {
            // Mark as deleted
            item.deleted = true
        } else {
            // Remove entirely from list
            mutableItems.remove(item)
        }
    }

    fun clearDeposit() {
        // Remove new DEPOSIT items
        mutableItems.removeAll { it.id == null && it.type == PaymentScheduleType.DEPOSIT }
        // Mark as deleted DEPOSIT items
        mutableItems
            .filter { it.id != null && it.type == PaymentScheduleType.DEPOSIT }
            .forEach { it.deleted = true }
    }

    fun clearList() {
        // Drops soft-deleted entries too, so they are no longer tracked at all.
        mutableItems.clear()
    }

    fun copy(): PaymentSchedule {
        val localItems = PaymentScheduleType.values().toMutableList()
        // exclude change orders
        localItems.remove(PaymentScheduleType.CHANGE_ORDER)
        // Reads mutableItems, so soft-deleted entries are copied along with live ones.
        val itemsToDuplicate = mutableItems.filter { localItems.contains(it.type) }.map { it.copy() }
        return PaymentSchedule(itemsToDuplicate)
    }

    fun filterOutChangeOrders(): PaymentSchedule {
        val localItems = listOf(PaymentScheduleType.CHANGE_ORDER)
        // Like copy, this reads mutableItems and so keeps soft-deleted entries as well.
        val itemsToDuplicate = mutableItems.filter { !localItems.contains(it.type) }.map { it.copy() }
        return PaymentSchedule(itemsToDuplicate)
    }

    /**
     * Unlike copy, this takes only visible entries, and clearing the id makes removeItemAt and
     * clearDeposit drop the duplicates instead of flagging them.
     */
    fun duplicate(): PaymentSchedule {
        // Duplicates drop their stored identity
        val itemsToDuplicate = items.map { it.copy(id = null, createdAt = null, updatedAt = null) }
        return PaymentSchedule(itemsToDuplicate)
    }
}
