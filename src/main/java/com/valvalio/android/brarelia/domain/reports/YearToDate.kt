/*
 * Holds the year-to-date sum of payment amounts reported by the server.
 */
package com.valvalio.android.brarelia.domain.reports

data class YearToDate(val sumPaymentAmount: Long)
