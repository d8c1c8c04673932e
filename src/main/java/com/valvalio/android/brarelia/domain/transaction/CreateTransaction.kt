/*
 * Holds the editable values for a new transaction on an invoice. It starts as a manual payment of
 * zero cents in US dollars with an unknown method, and newPaymentForInvoice stamps it with the
 * current time.
 */
package com.valvalio.android.brarelia.domain.transaction

import org.joda.money.CurrencyUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

class CreateTransaction(var invoiceId: Long) {
  var source: Transaction.TransactionSource =
      Transaction.TransactionSource.MANUAL
  var paidAt: DateTime = DateTime(DateTimeZone.getDefault())
  var amountCents: Long = 0
  var method: Transaction.TransactionMethod = Transaction.TransactionMethod.UNKNOWN
  var checkNumber: String? = null
  var currencyCode: String = CurrencyUnit.USD.code

  companion object {
    fun newPaymentForInvoice(invoiceId: Long): CreateTransaction {
      val createTransaction = CreateTransaction(invoiceId)
      createTransaction.invoiceId = invoiceId
      // Turns the current local wall-clock time into a DateTime in the default time zone.
      createTransaction.paidAt = LocalDateTime.now().toDateTime()

      return createTransaction
    }
  }
}
