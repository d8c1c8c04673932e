/*
 * Invoice destinations for the list, creation, viewing by id with two opt-in flags, and an
 * invoice's transaction list; all are Serializable through Destination.
 */
package com.valvalio.android.brarelia.presentation.controllers

sealed class InvoiceDestination : Destination() {
    object List : InvoiceDestination()
    object New : InvoiceDestination()

    data class View(
        val invoiceId: Long,
        val paymentsReminderTutorial: Boolean = false,
        val autoSign: Boolean = false
    ) : InvoiceDestination()

    /**
     * Hand-written value semantics: two instances are equal when their invoiceId matches, and
     * hashCode follows that same field.
     */
    class TransactionList protected constructor() : InvoiceDestination() {

        var invoiceId: Long = 0
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is TransactionList && invoiceId == other.invoiceId
        }

        override fun hashCode(): Int = invoiceId.hashCode()

        override fun toString(): String = "TransactionList(invoiceId=$invoiceId)"
    }
}
