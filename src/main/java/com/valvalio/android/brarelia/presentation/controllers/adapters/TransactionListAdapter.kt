/*
 * Binds a list of transactions to payment rows in an Android list, and opens a popup of each
 * transaction's action links when a row is clicked. setPayments replaces the backing list and
 * triggers a redraw. getView then reuses or inflates a row, reads its ViewHolder from the view
 * tag, and fills in the amount text, status colour, date line and method badge. A row click
 * reaches onClick, which finds the bound transaction through the same tag, builds the popup from
 * that transaction's links and passes the chosen link to actionClicked. The colours and the date
 * formatter are resolved once, at construction.
 */
package com.valvalio.android.brarelia.presentation.controllers.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionActionLink
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormatter

class TransactionListAdapter(context: Context, dataFormat: DataFormattingService, private val currencyService: CurrencyService) : BaseAdapter(), View.OnClickListener {
    /**
     * Receives the row's transaction and the picked link; while it is null, menu picks are
     * consumed but nothing is passed on.
     */
    var actionClicked: ((transaction: Transaction, link: TransactionActionLink) -> Unit)? = null

    /**
     * Starts empty, so getCount is 0 until the first setPayments call.
     */
    private var transactionList: MutableList<Transaction>
    private val context: Context
    private val dateFormat: DateTimeFormatter
    private val refundedOrPendingTextColor: Int
    private val chargedBackOrFailedTextColor: Int
    private val normalColor: Int

    init {
        this.transactionList = mutableListOf()
        this.context = context

        // Resolved once here so getView does no colour resource lookups per row.
        this.refundedOrPendingTextColor = ContextCompat.getColor(context, R.color.colorTextStatusWarning)
        this.chargedBackOrFailedTextColor = ContextCompat.getColor(context, R.color.colorTextStatusNotice)
        this.normalColor = ContextCompat.getColor(context, R.color.colorTextBodyLight)

        this.dateFormat = dataFormat.monthDateWeekdayShortFormatter
    }

    override fun getCount(): Int {
        return this.transactionList.size
    }

    fun setPayments(transactionList: List<Transaction>) {
        // Elements are copied into a fresh list, so later changes to the caller's list do not
        // alter the rows until setPayments is called again.
        this.transactionList = ArrayList()

        this.transactionList.addAll(transactionList)

        this.notifyDataSetChanged()
    }

    override fun getItem(position: Int): Transaction {
        return this.transactionList[position]
    }

    /**
     * Ids are simply positions, which is why hasStableIds returns false.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView already carries the ViewHolder tag set by inflateView, so the
        // cast on the next line holds on both paths.
        val rowView = convertView ?: inflateView(this.context, parent, R.layout.item_payment)
        val holder = rowView.tag as ViewHolder

        val transaction = this.getItem(position)

        val isManuallyAdded = transaction.source !== Transaction.TransactionSource.MANUAL
        val transactionLink = transaction.label

        // Status takes priority over type. For example, a PENDING chargeback gets
        // refundedOrPendingTextColor, and a FAILED refund gets chargedBackOrFailedTextColor rather
        // than the refund colour.
        val statusColor = when {
            transaction.status === Transaction.TransactionStatus.FAILED -> chargedBackOrFailedTextColor
            transaction.status === Transaction.TransactionStatus.PENDING -> refundedOrPendingTextColor
            else -> when (transaction.type) {
                Transaction.TransactionType.REFUND -> refundedOrPendingTextColor
                Transaction.TransactionType.CHARGEBACK -> chargedBackOrFailedTextColor
                else -> normalColor
            }
        }
        holder.paymentValue.setTextColor(statusColor)

        holder.processedOrNotBadgeView.visibility = if (isManuallyAdded) View.VISIBLE else View.GONE

        // Stored so that onClick, which only receives the view, can tell which transaction this
        // recycled row currently shows.
        holder.currentBoundTransaction = transaction

        var formattedValue = currencyService.formatAmount(transaction)

        // Uses the same priority as the colour choice, so the wrapper text always matches the
        // colour; the formatted amount is passed as the format argument to the chosen string
        // resource.
        if (transaction.status === Transaction.TransactionStatus.FAILED) {
            formattedValue = this.context.resources.getString(R.string.list_payment_item_format_failed, formattedValue)
        } else if (transaction.status === Transaction.TransactionStatus.PENDING) {
            formattedValue = this.context.resources.getString(R.string.list_payment_item_format_pending, formattedValue)
        } else {
            when (transaction.type) {
                Transaction.TransactionType.REFUND -> formattedValue = this.context.resources.getString(R.string.list_payment_item_format_refund, formattedValue)
                Transaction.TransactionType.CHARGEBACK -> formattedValue = this.context.resources.getString(R.string.list_payment_item_format_chargeback, formattedValue)
                else -> {}
            }
        }
        holder.paymentValue.text = formattedValue

        val dateTime = transaction.paidAt
        // The time is converted to the device's default zone before printing, so the shown date is
        // the local day.
        val dateTimeLocal = dateTime?.withZone(DateTimeZone.getDefault())
        val paidAtString = dateFormat.print(dateTimeLocal)
        // The string_divider format takes two arguments: the printed date first, then the label.
        holder.paymentDetails.text = String.format(context.getString(R.string.string_divider), paidAtString, transactionLink)

        val badgeDrawable = when (transaction.method) {
            // The !! throws if the drawable cannot be loaded.
            Transaction.TransactionMethod.CREDIT_CARD -> AppCompatResources.getDrawable(context, R.drawable.icon_cc_badge)!!
            else -> AppCompatResources.getDrawable(context, R.drawable.ic_payments_e_check)!!
        }

        // Tinted with the same status colour so the badge matches the amount text.
        DrawableCompat.setTint(
            badgeDrawable,
            statusColor
        )
        holder.processedOrNotBadgeView.setImageDrawable(badgeDrawable)

        return rowView
    }

    /**
     * Creates the ViewHolder once per inflated row and stores it in the tag; its transaction is
     * null until getView binds one.
     */
    private fun inflateView(context: Context, parent: ViewGroup, resource: Int): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(resource, parent, false)
        val holder = ViewHolder(
            rowView.findViewById(R.id.payment_value),
            rowView.findViewById(R.id.payment_details),
            rowView.findViewById(R.id.payment_overflow),
            null,
            rowView.findViewById(R.id.processed_payments_badge_view))
        rowView.tag = holder
        holder.paymentOverflow.tag = holder

        // The adapter itself handles clicks on every row it inflates.
        rowView.setOnClickListener(this)

        return rowView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        val holder = v.tag as ViewHolder
        // Throws if a row is clicked before getView has bound it.
        val transaction = holder.currentBoundTransaction ?:
            throw RuntimeException("Transaction row clicked, but it is not bound to a transaction?")

        data class MenuItemAndActionLink(val menuItem: MenuItem, val actionLink: TransactionActionLink)

        // Popup menu listing the transaction's action links
        val popup = PopupMenu(context, holder.paymentOverflow)
        popup.gravity = Gravity.END
        // Each link becomes one menu item titled with its capitalized title, keyed by the MenuItem
        // instance so the click handler can map the item back to its link.
        val actionLinksByMenuItems: Map<MenuItem, MenuItemAndActionLink> = transaction.links
            .map { MenuItemAndActionLink(popup.menu.add(it.title?.capitalize()), it) }
            .associateBy { it.menuItem }

        // Returning true marks the item as handled even when actionClicked is null; the
        // missing-link exception can only be reached when a callback is set.
        popup.setOnMenuItemClickListener { item ->
            val actionLinkPair = actionLinksByMenuItems[item]
            val clickedActionLink = actionLinkPair?.actionLink
            val actionClicked = this.actionClicked
            if (actionClicked != null) {
                actionClicked(transaction, clickedActionLink ?: throw RuntimeException("Action link for menu item missing?"))
            }
            true
        }

        popup.show()
    }

    /**
     * Only currentBoundTransaction is mutable, because rows are recycled across positions; the
     * views are fixed at inflation.
     */
    private data class ViewHolder(val paymentValue: TextView, val paymentDetails: TextView, val paymentOverflow: AppCompatImageView, var currentBoundTransaction: Transaction?, val processedOrNotBadgeView: AppCompatImageView)
}
