/*
 * Describes a recorded transaction on an invoice, with amounts in cents and its currency as a code
 * string. Its type, source, method and status enums each default to UNKNOWN. Two derived flags
 * classify it: processed and debit.
 */
package com.valvalio.android.brarelia.domain.transaction

import org.joda.time.DateTime

data class Transaction(
    var id: String,
    var txnGroupId: String,

    val createdAt: DateTime,
    val updatedAt: DateTime,

    val type: TransactionType = TransactionType.UNKNOWN,
    val amountCents: Long,

    val currencyCode: String,
    var invoiceId: Long,
    val paidAt: DateTime? = null,
    val checkNumber: String? = null,
    val txnReferenceId: String,
    val serviceFeeCents: Long = 0,
    val payerName: String? = null,
    val source: TransactionSource = TransactionSource.UNKNOWN,
    val netReceivableCents: Long = 0,
    val method: TransactionMethod = TransactionMethod.UNKNOWN,
    val label: String,
    val links: List<TransactionActionLink> = listOf(),
    val status: TransactionStatus = TransactionStatus.UNKNOWN
) {

  /**
   * Every source other than MANUAL counts as processed, and that includes UNKNOWN.
   */
  val isProcessed: Boolean
    get() = source != TransactionSource.MANUAL

  enum class TransactionType {
    REFUND, CHARGEBACK, PAYMENT, UNKNOWN
  }
  enum class TransactionSource {
    ONLINE, SWIPE, KEYED, TAP, MANUAL, UNKNOWN
  }

  enum class TransactionMethod {
    CREDIT_CARD, VIRTUAL_TERMINAL, CHECK, CASH, BANK_TRANSFER, E_CHECK, UNKNOWN
  }

  enum class TransactionStatus {
    PENDING, SUCCEEDED, FAILED, UNKNOWN
  }

  /**
   * Only CHARGEBACK and REFUND are debits, so PAYMENT and UNKNOWN both give false.
   */
  val isDebit: Boolean
    get() = when (type) {
      Transaction.TransactionType.CHARGEBACK -> true
      Transaction.TransactionType.REFUND -> true
      else -> false
    }

}
