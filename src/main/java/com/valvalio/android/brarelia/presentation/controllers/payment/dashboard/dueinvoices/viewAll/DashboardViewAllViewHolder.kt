/*
 * Binds one row of the due-invoice view-all list, which is either a year header or an invoice cell
 * with swipe actions. bind() lets the base holder fill the common fields first. It then sets the
 * status tag's text and tint from DocumentStatus, chooses the header or cell layout by whether
 * yearHeader is null, and wires surface and swipe clicks to the presenter contract. Holders are
 * recycled, so each branch resets listeners, swipe state and visibility instead of relying on an
 * earlier bind.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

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
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder

class DashboardViewAllViewHolder(view: View, val contract: DashboardViewAllContract.Presenter) :
  DocumentListViewHolder(view) {

  override val titleFormatStringResId: Int = 2131821291

  private fun setStatusText(
    item: DocumentList.Item,
    itemView: View,
    statusTagView: TextView
  ) {
    // The when covers every DocumentStatus, so a new status needs a string branch here and a color
    // branch in setStatusBackgroundColor.
    statusTagView.text = when (item.status) {
      DocumentStatus.DRAFT -> itemView.context.getString(2131821297)
      DocumentStatus.ISSUED -> itemView.context.getString(2131821299)
      DocumentStatus.INVOICED -> itemView.context.getString(2131821298)
      DocumentStatus.PAID -> itemView.context.getString(2131821301)
      DocumentStatus.PARTIAL -> itemView.context.getString(2131821302)
      DocumentStatus.OVERDUE -> itemView.context.getString(2131821300)
      DocumentStatus.UNKNOWN -> itemView.context.getString(2131821303)
    }
  }

  private fun setStatusBackgroundColor(item: DocumentList.Item, statusTagView: TextView) {
    // Each status maps to a color resource, which updateStatusTagBackground resolves and applies
    // as a tint.
    @ColorRes val colorDrawable = when (item.status) {
      DocumentStatus.DRAFT -> 2131099813
      DocumentStatus.ISSUED -> 2131099820
      DocumentStatus.INVOICED -> 2131099814
      DocumentStatus.PAID -> 2131099817
      DocumentStatus.PARTIAL -> 2131099822
      DocumentStatus.OVERDUE -> 2131099821
      DocumentStatus.UNKNOWN -> 2131099819
    }
    statusTagView.updateStatusTagBackground(colorDrawable)
  }

  override fun bind(item: DocumentList.Item, listType: DocumentListType) {
    super.bind(item, listType)

    with(containerView) {
      val swipeLayout = findViewById<SwipeLayout>(R.id.swipeLayout)
      val surfaceLayout = findViewById<View>(R.id.surface_layout)
      val statusTagView = itemView.findViewById<TextView>(R.id.statusTagView)
      setStatusText(item, itemView, statusTagView)
      setStatusBackgroundColor(item, statusTagView)

      val year = item.yearHeader
      // On header rows, removing the surface listener and disabling swipe stop handlers left by a
      // recycled cell from firing.
      if (year != null) {
        surfaceLayout.setOnClickListener(null)
        swipeLayout.isSwipeEnabled = false
        findViewById<ConstraintLayout>(R.id.header).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cell).visibility = View.GONE
        findViewById<TextView>(R.id.headerLabel).text = year.toString()
      } else {
        findViewById<ConstraintLayout>(R.id.header).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cell).visibility = View.VISIBLE
        // Cells re-enable swipe and let a tap close revealed actions, undoing any header setup
        // from an earlier bind.
        swipeLayout.isClickToClose = true
        swipeLayout.isSwipeEnabled = true
        surfaceLayout.setOnClickListener {
          // A tap counts only when the swipe layout is fully closed, so a tap that closes revealed
          // actions does not also open the item.
          if (swipeLayout.openStatus == SwipeLayout.Status.Close) {
            contract.onSurfaceLayoutClick(item)
          }
        }
      }

      // swipe actions
      findViewById<View>(R.id.record_payment_swipe).setOnClickListener {
        // These listeners are set on header rows too, but swipe is disabled there, so the buttons
        // can only be reached on cells.
        contract.onRecordPaymentClick(item)
      }
      findViewById<View>(R.id.send_reminder_swipe).setOnClickListener {
        contract.onSendReminderClick(item)
      }
    }
  }

  private fun View.updateStatusTagBackground(@ColorRes backgroundColor: Int) {
    // status tag background drawable, tinted with the status color
    val drawable = ContextCompat.getDrawable(
      context,
      2131231416
    )
    val color = ContextCompat.getColor(context, backgroundColor)
    // mutate() gives this view its own drawable state, so the tint does not spread to other views
    // that share the resource. If the drawable is null, the background becomes null.
    val background = drawable?.mutate()
    // SRC_IN keeps the drawable's shape and fills it with the status color.
    background?.colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        color,
        BlendModeCompat.SRC_IN
      )
    setBackground(background)
  }
}
