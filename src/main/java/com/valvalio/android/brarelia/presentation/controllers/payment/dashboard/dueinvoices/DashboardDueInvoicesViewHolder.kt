/*
 * Binds one due-invoice row of the dashboard list. The base class binds the shared fields first,
 * and then this holder wires the swipe layout's surface and action views to the presenter. It also
 * maps the item status to a label and a tinted badge, and squares or rounds the cell background as
 * the swipe opens and closes. Only the row at adapter position 0 starts the swipe hint, whose play
 * count is kept in the preference store.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.daimajia.swipe.SwipeLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder
import com.valvalio.android.brarelia.utils.toPx

/**
 * preferenceStore is only handed on to the swipe hint animation, while contract receives every tap
 * and swipe action together with the bound item.
 */
class DashboardDueInvoicesViewHolder(
  view: View,
  private val preferenceStore: PreferenceStore,
  val contract: DashboardDueInvoicesContract.Presenter
) : DocumentListViewHolder(view) {

  /**
   * Overrides the base holder's title format resource for rows in this list.
   */
  override val titleFormatStringResId = R.string.due_invoice_row_title_format

  private fun setStatusText(
    item: DocumentList.Item,
    itemView: View,
    statusTagView: TextView
  ) {
    // The when is an expression with no else, so the compiler requires one branch per
    // DocumentStatus value, and a new status needs a label here and a colour below.
    statusTagView.text =
      when (item.status) {
        DocumentStatus.DRAFT -> itemView.context.getString(R.string.due_invoice_status_draft)
        DocumentStatus.ISSUED -> itemView.context.getString(R.string.due_invoice_status_issued)
        DocumentStatus.INVOICED ->
          itemView.context.getString(R.string.due_invoice_status_invoiced)
        DocumentStatus.PAID -> itemView.context.getString(R.string.due_invoice_status_paid)
        DocumentStatus.PARTIAL -> itemView.context.getString(R.string.due_invoice_status_partial)
        DocumentStatus.OVERDUE ->
          itemView.context.getString(R.string.due_invoice_status_overdue)
        DocumentStatus.UNKNOWN -> itemView.context.getString(R.string.due_invoice_status_unknown)
      }
  }

  private fun setStatusBackgroundColor(
    item: DocumentList.Item,
    statusTagView: TextView
  ) {
    // Same status mapping, here to a colour resource; for example OVERDUE gives red500 and PAID
    // gives green500, applied as a tint on the badge drawable.
    val color =
      when (item.status) {
        DocumentStatus.DRAFT -> R.color.grey200
        DocumentStatus.ISSUED -> R.color.purple500
        DocumentStatus.INVOICED -> R.color.grey300
        DocumentStatus.PAID -> R.color.green500
        DocumentStatus.PARTIAL -> R.color.yellow500
        DocumentStatus.OVERDUE -> R.color.red500
        DocumentStatus.UNKNOWN -> R.color.orange500
      }
    updateStatusTagBackground(view = statusTagView, colorResId = color)
  }

  override fun bind(item: DocumentList.Item, listType: DocumentListType) {
    // Runs first so the base class has bound the shared row fields before the swipe wiring is
    // added.
    super.bind(item, listType)

    val swipeLayout: SwipeLayout = containerView.findViewById(R.id.surfaceLayoutSwipeLayout)
    val surfaceLayout: View = containerView.findViewById(R.id.surface_layout)
    val dueInvoices: View = containerView.findViewById(R.id.cell_view)
    // The cell must be a ConstraintLayout whose background is a GradientDrawable, otherwise these
    // casts throw ClassCastException.
    val bgShape: GradientDrawable = (dueInvoices as ConstraintLayout).background as GradientDrawable

    swipeLayout.isClickToClose = true
    // The surface tap reaches the presenter only when the layout reports Close, so a tap on an
    // open or half-open row does not open the item.
    surfaceLayout.setOnClickListener {
      if (swipeLayout.openStatus == SwipeLayout.Status.Close) contract.onSurfaceLayoutClick(item)
    }

    val recordPaymentLayout: View = containerView.findViewById(R.id.record_payment_swipe)
    // Action views forward their taps unconditionally, since they are only reachable once the
    // swipe has revealed them.
    recordPaymentLayout.setOnClickListener { contract.onRecordPaymentClick(item) }

    val sendReminderLayout: View = containerView.findViewById(R.id.send_reminder_swipe)
    sendReminderLayout.setOnClickListener { contract.onSendReminderClick(item) }

    val statusTagView: TextView = itemView.findViewById(R.id.statusTagView)
    setStatusText(item, itemView, statusTagView)

    val statusTagLayout = itemView.findViewById<TextView>(R.id.statusTagView)
    setStatusBackgroundColor(item, statusTagLayout)

    // Only the first row asks for the hint, and the extension itself caps how many times it
    // actually plays.
    if (adapterPosition == 0) {
      showDueInvoiceAnimation()
    }

    // While opening or open the cell corners are 0, and while closing or closed they return to
    // 4.toPx, so the shape follows the swipe state.
    swipeLayout.addSwipeListener(
      object : SwipeLayout.SwipeListener {
        override fun onStartOpen(layout: SwipeLayout?) {
          bgShape.cornerRadius = 0f
        }

        override fun onOpen(layout: SwipeLayout?) {
          bgShape.cornerRadius = 0f
        }

        override fun onStartClose(layout: SwipeLayout?) {
          bgShape.cornerRadius = 4.toPx.toFloat()
        }

        override fun onClose(layout: SwipeLayout?) {
          bgShape.cornerRadius = 4.toPx.toFloat()
        }

        // Offset and release events change nothing here, because only the open and close
        // transitions set the corners.
        override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}

        override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}
      }
    )
    dueInvoices.background = bgShape
  }

  /**
   * Looks up the row's SwipeLayout and delegates to the extension, which decides from the stored
   * count whether anything plays.
   */
  fun showDueInvoiceAnimation() {
    itemView.findViewById<SwipeLayout>(R.id.surfaceLayoutSwipeLayout)
      .startDueInvoiceAnimation(preferenceStore = preferenceStore)
  }

  private fun updateStatusTagBackground(view: View, @ColorRes colorResId: Int) {
    val document = ContextCompat.getDrawable(view.context, R.drawable.bg_due_invoices_status)
    val color = ContextCompat.getColor(view.context, colorResId)
    // mutate() gives this row its own drawable state, so the tint does not spread to other views
    // loaded from the same resource; if the drawable is null, the badge ends up with no
    // background.
    val background = document?.mutate()
    background?.colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    view.background = background
  }

  companion object
}
