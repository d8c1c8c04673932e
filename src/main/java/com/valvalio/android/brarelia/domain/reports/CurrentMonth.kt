/*
 * Holds the current month's summed invoice totals and payment amounts.
 */
package com.valvalio.android.brarelia.domain.reports

data class CurrentMonth(val sumInvoiceTotal: Long, val sumPaymentAmount: Long)
