/*
 * Shows and edits a document's number, issue date, days to pay and PO number. show stores the
 * incoming InfoData in infoData and fills the widgets. Every listener set up in init copies that
 * stored InfoData, replaces one field and sends the copy as UI.DataChanged through uiEventSource,
 * so edits reach the presenter as whole replacement objects. Until show has run at least once,
 * infoData is null and all input is ignored. The date row opens a MaterialDatePicker, and its
 * result comes back through displaySelectedDate.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.datepicker.MaterialDatePicker
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData

import java.util.Calendar
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class InfoView(
    container: ViewGroup,
    fragmentManager: FragmentManager,
    context: Context
) : DocumentEditContract.BaseView<InfoData>(container, R.layout.component_document_info_cell) {

    /**
     * The last data given to show, used as the base for every replacement the listeners build;
     * null means nothing has been shown yet.
     */
    private var infoData: InfoData? = null

    /**
     * Joda's full-date style, used for the issue date label.
     */
    private val dateFormatter by lazy { DateTimeFormat.fullDate() }

    override val brareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    init {
        containerView.findViewById<EditText>(R.id.documentNumberEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                // An event is sent only when the typed text differs from the stored number.
                // Because show stores the new data before it calls setText, programmatic updates
                // match the stored value and do not echo back as events.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val docNumber = s.toString()
                    infoData?.apply {
                        if (this.docNumber != docNumber) {
                            // Copies the stored data with only docNumber replaced.
                            val newInfoData = InfoData(
                                docNumber = docNumber,
                                issuedAt = issuedAt,
                                documentDate = documentDate,
                                daysToPay = daysToPay,
                                poNumber = poNumber,
                                documentType = documentType
                            )

                            uiEventSource.accept(DocumentEditContract.UI.DataChanged(newInfoData))
                        }
                    }
                }
            })

        containerView.findViewById<RelativeLayout>(R.id.issuedAtDateRow).setOnClickListener {
            // Use documentDate when it is set, otherwise fall back to issuedAt.
            val dateTime =  infoData?.documentDate ?: infoData?.issuedAt

            // With neither documentDate nor issuedAt set, a click on the row does nothing.
            if(dateTime != null) {
                // These zeros are kept only if the value is neither a LocalDate nor a DateTime.
                var year = 0
                var month = 0
                var day = 0

                if (dateTime is LocalDate) {
                    year = dateTime.year
                    // Joda months run from 1 to 12 and Calendar months from 0 to 11, so March (3)
                    // becomes 2.
                    month = dateTime.monthOfYear - 1
                    day = dateTime.dayOfMonth
                } else if (dateTime is DateTime) {
                    year = dateTime.year
                    month = dateTime.monthOfYear - 1
                    day = dateTime.dayOfMonth
                }

                // The picker's selection is in UTC milliseconds, so the calendar is built in UTC
                // to keep the chosen day from shifting across time zones.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }

                val picker = MaterialDatePicker.Builder
                    .datePicker()
                    .setTitleText(context.resources.getString(R.string.select_date))
                    .setSelection(calendar.timeInMillis)
                    .setTheme(R.style.ThemeOverlay_App_DatePicker)
                    .build()

                picker.apply {
                    // On confirm, displaySelectedDate receives the selected UTC milliseconds.
                    addOnPositiveButtonClickListener(::displaySelectedDate)
                    // Keep the keyboard hidden once the picker is dismissed.
                    addOnDismissListener {
                        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    }
                }.show(fragmentManager, "DatePickerDialog")
            }
        }

        containerView.findViewById<EditText>(R.id.poNumberEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val poNumber = s.toString()
                    infoData?.apply {
                        // Same pattern as the document number: only a differing PO number is sent,
                        // as a copy of the stored data.
                        if (this.poNumber != poNumber) {
                            val newInfoData = InfoData(
                                docNumber = docNumber,
                                issuedAt = issuedAt,
                                documentDate = documentDate,
                                poNumber = poNumber,
                                daysToPay = daysToPay,
                                documentType = documentType
                            )
                            uiEventSource.accept(DocumentEditContract.UI.DataChanged(newInfoData))
                        }
                    }
                }
            })

        containerView.findViewById<EditText>(R.id.daysToPayEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Null text is treated as an empty string.
                    val daysToPay = s?.toString() ?: ""

                    // Blank text and the literal "null" become null, and anything toIntOrNull
                    // rejects also becomes null. For example, "30" gives 30, while "abc" or a
                    // number too large for Int gives null.
                    val daysToPayV = when {
                        daysToPay.isNullOrBlank() -> null
                        daysToPay == "null" -> null
                        else -> daysToPay.toIntOrNull()
                    }

                    // The "due upon receipt" label shows only when the parsed value is exactly 0.
                    containerView.findViewById<TextView>(R.id.dueUponReceiptLabel).apply {
                        visibility = if (daysToPayV == 0) View.VISIBLE else View.GONE
                    }

                    infoData?.apply {
                        // Only a parsed number that differs from the stored one is sent. Clearing
                        // the field or typing a non-number sends nothing, so the stored daysToPay
                        // stays unchanged.
                        if (daysToPayV != null && this.daysToPay != daysToPayV) {
                            val newInfoData = InfoData(
                                docNumber = docNumber,
                                issuedAt = issuedAt,
                                documentDate = documentDate,
                                daysToPay = daysToPayV,
                                poNumber = poNumber,
                                documentType = documentType
                            )
                            uiEventSource.accept(DocumentEditContract.UI.DataChanged(newInfoData))
                        }
                    }
                }
            })
    }

    /**
     * Reads the picked UTC milliseconds back into year, month and day in UTC. From them it builds
     * a LocalDate for documentDate and a DateTime at the current time of day in the device's
     * default zone for issuedAt. It sends both in one DataChanged.
     */
    private fun displaySelectedDate(selectedDateInMillis: Long) {
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                this.timeInMillis = selectedDateInMillis
            }
        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH)
        val day = date.get(Calendar.DAY_OF_MONTH)

        // Calendar months start at 0, so month 2 becomes March (3) here.
        val selectedDate = LocalDate(year, month+1, day)
        val newIssuedAt = LocalDate(year, month+1, day).toDateTimeAtCurrentTime(DateTimeZone.getDefault())
        infoData?.apply {
            // The comparison is against documentDate only. When documentDate is null, any picked
            // day counts as a change.
            if (this.documentDate != selectedDate) {
                val newInfoData =  InfoData(
                    docNumber = docNumber,
                    issuedAt = newIssuedAt,
                    documentDate = selectedDate,
                    daysToPay = daysToPay,
                    poNumber = poNumber,
                    documentType = documentType,
                )

                uiEventSource.accept(DocumentEditContract.UI.DataChanged(newInfoData))
            }
        }
    }

    override fun show(data: InfoData, showProBadge: Boolean) {
        // This is stored before any setText below, so the text watchers those calls trigger
        // compare against the new values and send nothing.
        this.infoData = data

        // docNumber
        val docNumberEditText = containerView.findViewById<EditText>(R.id.documentNumberEditText)
        // Text is rewritten only when it differs, so a field the user is typing in is left alone.
        if (docNumberEditText.text.toString() != data.docNumber) {
            containerView.findViewById<EditText>(R.id.documentNumberEditText)
                .setText(data.docNumber)
        }

        // issuedAt
        val issuedAtFormatted =
            data.documentDate?.let { dateFormatter.print(it) } ?:
            dateFormatter.print(data.issuedAt)
        // The label prefers documentDate and falls back to issuedAt, the same order the picker
        // uses for its initial selection.
        val issuedAtDateLabel = containerView.findViewById<TextView>(R.id.issuedAtDateLabel)
        if (issuedAtDateLabel.text.toString() != issuedAtFormatted) {
            containerView.findViewById<TextView>(R.id.issuedAtDateLabel).text =
                issuedAtFormatted
        }

        // daysToPay
        val daysToPay = data.daysToPay?.toString() ?: ""
        val daysToPayEditText = containerView.findViewById<EditText>(R.id.daysToPayEditText)
        // A null daysToPay appears as an empty field. The watcher then parses it to null and sends
        // nothing.
        if (daysToPayEditText.text.toString() != daysToPay) {
            containerView.findViewById<EditText>(R.id.daysToPayEditText).setText(daysToPay)
        }

        // poNumber
        val poNumberEditText = containerView.findViewById<EditText>(R.id.poNumberEditText)
        if (poNumberEditText.text.toString() != data.poNumber) {
            containerView.findViewById<EditText>(R.id.poNumberEditText)
                .setText(data.poNumber)
        }

        // Days to pay applies only to invoices, so the row is hidden for every other type.
        containerView.findViewById<RelativeLayout>(R.id.daysToPayRow).apply {
            visibility = if (data.documentType == DocumentType.Invoice) View.VISIBLE else View.GONE
        }

        // documentType
        val docNumberLabel = containerView.findViewById<TextView>(R.id.documentNumberLabel)

        // The number label's wording follows the document type, using the estimate or the invoice
        // string.
        docNumberLabel.context?.apply {
            containerView.findViewById<TextView>(R.id.documentNumberLabel).text = when(data.documentType) {
                DocumentType.Estimate -> this.resources.getString(R.string.estimate_number)
                DocumentType.Invoice -> this.resources.getString(R.string.invoice_number)
            }
        }
    }
}
