/*
 * Binds one document row of a paginated list. Each bind looks up the row's child views by id and
 * fills in the name, total, date, signature icon and email icon. For every list type except
 * DUEINVOICES it also fills the status tag, month header and sync icon. The formatting services
 * live in static lateinit fields on the companion object, so initialize must run before the first
 * bind, or reading them throws UninitializedPropertyAccessException. Subclasses supply only the
 * string resource for the fallback title.
 */
package com.valvalio.android.brarelia.presentation.refactoring.document

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.EmailStatus
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.document.list.DocumentListType.DUEINVOICES
import com.valvalio.android.brarelia.domain.document.list.QuickbooksSyncStatus
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.refactoring.base.PaginatedListAdapter
import com.valvalio.android.brarelia.presentation.views.StatusTagView

import kotlinx.android.extensions.LayoutContainer

import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.time.format.DateTimeFormatter

abstract class DocumentListViewHolder(override val containerView: View) :
    PaginatedListAdapter.ViewHolder<DocumentList.Item>(containerView), LayoutContainer {

    /**
     * These fields are shared by every holder of every subclass, so one initialize call configures
     * all rows.
     */
    companion object {
        lateinit var formattingService: DataFormattingService
        lateinit var currencyService: CurrencyService
        lateinit var monthlyHeaderItemFormatter: DateTimeFormatter

        /**
         * Calling this again replaces the services for all holders. Rows already on screen pick up
         * the new services only when they are bound again.
         */
        fun initialize(
            formattingService: DataFormattingService,
            currencyService: CurrencyService,
            monthlyHeaderItemFormatter: DateTimeFormatter
        ) {
            this.formattingService = formattingService
            this.currencyService = currencyService
            this.monthlyHeaderItemFormatter = monthlyHeaderItemFormatter
        }
    }

    override fun bind(item: DocumentList.Item, listType: DocumentListType) {
        // Both lazies are read right away in this method, so each bind still fetches both strings
        // once.
        val titleFormat = lazy { getTitleFormat(itemView) }
        val dateLabelFormat = lazy { getDateLabelFormat(itemView, listType) }

        containerView.findViewById<TextView>(R.id.nameLabel).bindNameLabel(item, titleFormat.value)
        containerView.findViewById<TextView>(R.id.totalLabel).bindTotalLabel(item, currencyService)
        containerView.findViewById<TextView>(R.id.dateLabel)
            .bindDateLabel(item, dateLabelFormat.value, formattingService, listType)
        containerView.findViewById<ImageView>(R.id.signatureIcon).bindSignatureIcon(item)
        containerView.findViewById<ImageView>(R.id.emailIcon).bindEmailIcon(item, listType)

        // DUEINVOICES rows never touch the status tag, header or sync icon. Those views keep
        // whatever their layout or an earlier bind gave them.
        if (listType != DUEINVOICES) {
            containerView.findViewById<StatusTagView>(R.id.statusTagView).bindStatusTagView(item, itemView)
            containerView.findViewById<ConstraintLayout>(R.id.header)
                .bindHeader(containerView.findViewById(R.id.headerLabel), item, monthlyHeaderItemFormatter)
            containerView.findViewById<AppCompatImageView>(R.id.syncStatusIcon).bindSyncStatusIcon(item)
        }
    }

    private fun getTitleFormat(itemView: View) =
        itemView.context.getString(titleFormatStringResId)

    /**
     * The chosen format is later given two arguments: the formatted date first, then the document
     * number.
     */
    private fun getDateLabelFormat(itemView: View, listType: DocumentListType) =
        if (listType == DUEINVOICES) {
            itemView.context.getString(R.string.estimate_date_label)
        } else {
            itemView.context.getString(R.string.invoice_date_label)
        }

    /**
     * Resource id of a format string that receives the document number. It is used only when the
     * homeowner name is null or empty.
     */
    abstract val titleFormatStringResId: Int

    private fun TextView.bindNameLabel(item: DocumentList.Item, titleFormat: String) {
        val nameText = if (!item.homeowner.name.isNullOrEmpty()) {
            item.homeowner.name
        } else {
            // For example, with no homeowner name and document number 42, the title is the
            // subclass's format applied to 42.
            String.format(titleFormat, item.documentNumber)
        }

        text = nameText
    }

    private fun TextView.bindTotalLabel(item: DocumentList.Item, currencyService: CurrencyService) {
        // Change orders are added to the base total before the cents are turned into units. For
        // example, 12345 + 655 = 13000 cents gives 130.0. CurrencyUnit.of throws if the currency
        // code is not a known currency.
        val total = Money.of(CurrencyUnit.of(item.currencyCode), ((item.totalCents + item.changeOrderTotalCents).toDouble() / 100))
        text = currencyService.format(total)
    }

    private fun TextView.bindDateLabel(
        item: DocumentList.Item,
        dateLabelFormat: String,
        formattingService: DataFormattingService,
        listType: DocumentListType
    ) {
        // Both branches print the row's grouping date in upper case. Due invoices use the
        // month-day short format, and other lists use the form that includes the weekday.
        val formattedDate = if (listType == DUEINVOICES) {
            formattingService.monthDateShortFormatter
                .print(item.groupByDate)
                .toUpperCase()
        } else {
            formattingService.monthDateWeekdayShortFormatter
                .print(item.groupByDate)
                .toUpperCase()
        }

        text = String.format(dateLabelFormat, formattedDate, item.documentNumber)
    }

    private fun ImageView.bindSignatureIcon(item: DocumentList.Item) {
        // Visibility is set in both cases, so a recycled row never shows a previous item's
        // signature icon.
        visibility = if (item.homeowner.documentSigned) View.VISIBLE else View.GONE
    }

    private fun ImageView.bindEmailIcon(item: DocumentList.Item, listType: DocumentListType) {
        // UNSENT and UNKNOWN show no icon. SENT and OPENED are grey in the due-invoices list and
        // green elsewhere. DELAYED and BOUNCED show the error icon in every list.
        @DrawableRes val emailIconResource = when (item.emailStatus) {
            EmailStatus.UNSENT,
            EmailStatus.UNKNOWN -> null
            EmailStatus.SENT -> if (listType == DUEINVOICES) R.drawable.check_grey else R.drawable.check_green
            EmailStatus.OPENED -> if (listType == DUEINVOICES) R.drawable.check_double_grey else R.drawable.check_double_green
            EmailStatus.DELAYED,
            EmailStatus.BOUNCED -> R.drawable.email_error
        }

        // When no icon applies, only visibility changes and the old drawable stays set, hidden.
        if (emailIconResource != null) {
            setImageResource(emailIconResource)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    private fun StatusTagView.setStatusTagText(item: DocumentList.Item, itemView: View) {
        // This when has no else branch and so covers every DocumentStatus. A new status needs a
        // branch here and in setStatusTagColor.
        @StringRes val statusTextResource = when (item.status) {
            DocumentStatus.DRAFT -> R.string.draft
            DocumentStatus.ISSUED -> R.string.issued
            DocumentStatus.INVOICED -> R.string.invoiced
            DocumentStatus.PAID -> R.string.paid
            DocumentStatus.PARTIAL -> R.string.partial
            DocumentStatus.OVERDUE -> R.string.overdue
            DocumentStatus.UNKNOWN -> R.string.unknown
        }

        text = itemView.context.getString(statusTextResource)
    }

    private fun StatusTagView.setStatusTagColor(item: DocumentList.Item, itemView: View) {
        @ColorRes val statusColorRes = when (item.status) {
            DocumentStatus.DRAFT -> R.color.statusDraft
            DocumentStatus.ISSUED -> R.color.statusIssued
            DocumentStatus.INVOICED -> R.color.statusInvoiced
            DocumentStatus.PAID -> R.color.statusPaid
            DocumentStatus.PARTIAL -> R.color.statusPartial
            DocumentStatus.OVERDUE -> R.color.statusOverdue
            DocumentStatus.UNKNOWN -> R.color.statusUnknown
        }

        // The colour resource is resolved to an ARGB int through the row's context before it is
        // applied as the tag background.
        setBackgroundColor(ContextCompat.getColor(itemView.context, statusColorRes))
    }

    private fun StatusTagView.bindStatusTagView(item: DocumentList.Item, itemView: View) {
        setStatusTagText(item, itemView)
        setStatusTagColor(item, itemView)
    }

    private fun View.bindHeader(
        headerLabel: TextView,
        item: DocumentList.Item,
        monthlyHeaderItemFormatter: DateTimeFormatter
    ) {
        val header = item.header
        // A null header hides the whole header layout and also sets the label text to null.
        val hasHeaderContent = header != null
        visibility = if (hasHeaderContent) View.VISIBLE else View.GONE
        headerLabel.text = header?.toString(monthlyHeaderItemFormatter)
    }

    private fun ImageView.bindSyncStatusIcon(item: DocumentList.Item) {
        // Any sync status not listed, matched by the else branch, gives null and hides the icon.
        @DrawableRes val syncStatusRes = when (item.quickbooksSyncStatus) {
            QuickbooksSyncStatus.WAITING,
            QuickbooksSyncStatus.PROCESSING -> R.drawable.ic_list_sync_pending
            QuickbooksSyncStatus.SUCCEEDED -> R.drawable.ic_list_sync_success
            QuickbooksSyncStatus.FAILED,
            QuickbooksSyncStatus.RETRYING -> R.drawable.ic_list_sync_error
            else -> null
        }

        // The drawable is replaced only when there is one to show. Visibility is then set for both
        // outcomes, so a recycled row's icon is hidden when the new item has none.
        if (syncStatusRes != null) {
            setImageResource(syncStatusRes)
        }

        visibility = if (syncStatusRes == null) View.GONE else View.VISIBLE
    }
}
