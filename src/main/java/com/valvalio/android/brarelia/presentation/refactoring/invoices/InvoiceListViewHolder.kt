/*
 * Binds one invoice row, adding a per-month total beside the date header and a change order icon
 * to what the base document holder draws. The summary, the search visibility flag and the selected
 * status live in the companion object, so every holder shares them. New values must be set before
 * rows are bound for them to take effect. The month total is chosen by matching the row's header
 * date against the summary entries.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummary
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder
import com.valvalio.android.logging.log
import org.joda.money.Money
import java.math.BigDecimal

class InvoiceListViewHolder(view: View) : DocumentListViewHolder(view) {

  companion object {
    /**
     * Starts null, so rows bound before a summary is set log an error and keep the label's current
     * text.
     */
    private var invoiceSummary: InvoiceSummary? = null
    private var showMonthlySummary: Boolean = true
    /**
     * Null until a status is set. Null and ACTIVE both select the active totals.
     */
    private var invoiceStatus: InvoiceStatus? = null

    fun setInvoiceSummary(invoiceSummary: InvoiceSummary) {
      this.invoiceSummary = invoiceSummary
    }
    fun showInvoiceSummary(show: Boolean) {
      this.showMonthlySummary = show
    }
    fun setInvoiceStatus(invoiceStatus: InvoiceStatus) {
      this.invoiceStatus = invoiceStatus
    }
  }

  override val titleFormatStringResId = R.string.invoice_header_date_format

  override fun bind(item: DocumentList.Item, listType: DocumentListType) {
    super.bind(item, listType)

    // Only show the monthly summary when not searching
    if (showMonthlySummary) {
      val monthlyTotalLabel = itemView.findViewById<TextView>(R.id.monthlyTotalLabel)
      monthlyTotalLabel.visibility = View.VISIBLE
      var monthlyTotal: BigDecimal? = null
      val headerDate = item.header

      if (headerDate != null) {
        // Totals are filled only when the base bind left the header visible. With a hidden header
        // the label is still made visible, but its text is not changed.
        val shouldDrawHeader = itemView.findViewById<ConstraintLayout>(R.id.header).visibility == View.VISIBLE

        if (shouldDrawHeader) {
          // Get total with CO included
          val monthlyTotalObj = invoiceSummary?.data?.firstOrNull { it.getCreatedAtMonth() == headerDate }

          // Example: for PAID, amountPaid 100 plus changeOrdersPaid 20 gives 120. For any other
          // status, total 300 plus changeOrdersTotal 50 gives 350.
          if (invoiceStatus == InvoiceStatus.PAID) {
            monthlyTotal = monthlyTotalObj?.paid?.amountPaid?.add(monthlyTotalObj.paid.changeOrdersPaid)
          } else {
            monthlyTotal = monthlyTotalObj?.active?.total?.add(monthlyTotalObj.active.changeOrdersTotal)
          }

          when {
            monthlyTotal != null -> {
              // Always formatted in currencyService's default currency unit.
              itemView.findViewById<TextView>(R.id.monthlyTotalLabel).text =
                currencyService.format(Money.of(currencyService.defaultCurrencyUnit, monthlyTotal))
            }
            else -> log.e("Unable to find the invoice summary for $headerDate!")
          }
        }
      }
    } else {
      val monthlyTotalLabel = itemView.findViewById<TextView>(R.id.monthlyTotalLabel)
      monthlyTotalLabel.visibility = View.GONE
    }

    // CO values
    val coIcon = itemView.findViewById<ImageView>(R.id.change_order_icon)
    // Any positive count shows the icon, while zero or a negative count hides it.
    coIcon.visibility = if (item.changeOrderCount > 0) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }
}
