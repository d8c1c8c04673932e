/*
 * Shows a change order's issued-at date as a full-format label and lets the user change it through
 * a Material date picker. show stores the latest data, a row click opens the picker preset to that
 * date, and a confirmed pick goes to displaySelectedDate. That method emits UI.DataChanged when
 * the date differs. Dates are converted between Joda LocalDate and UTC Calendar millis in both
 * directions.
 */
package com.valvalio.android.changeorders.create.info

import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.valvalio.android.changeorders.ChangeOrderInfoData
import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BaseView
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.UI

import java.util.Calendar
import java.util.TimeZone

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class ChangeOrderInfoView(container: ViewGroup, fragmentManager: FragmentManager) :
    BaseView<ChangeOrderInfoData>(container, R.layout.layout_change_order_info_component) {

    private val issuedAtDateRow: RelativeLayout = container.findViewById(R.id.issuedAtDateRow)
    private val issuedAtDateLabel: TextView = container.findViewById(R.id.issuedAtDateLabel)
    /**
     * Set by show. The click handler reads it for the picker's start date, and displaySelectedDate
     * emits nothing while it is null.
     */
    var infoData: ChangeOrderInfoData? = null

    private val dateFormatter by lazy { DateTimeFormat.fullDate() }

    init {
        issuedAtDateRow.setOnClickListener {
            // Falls back to today when no issued date is known.
            val date = infoData?.issuedAt ?: LocalDate.now()
            date?.let { dt ->
                val year = dt.year
                // Joda months run from 1 to 12 but Calendar months start at 0, so March (3)
                // becomes Calendar month 2.
                val month = dt.monthOfYear - 1
                val dayOfMonth = dt.dayOfMonth
                // MaterialDatePicker selections are UTC milliseconds, so the date is built in a
                // UTC calendar to land on the same day.
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                val picker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Select Date")
                    .setSelection(calendar.timeInMillis)
                    .setTheme(R.style.MaterialCalendarTheme)
                    .build()
                picker.addOnPositiveButtonClickListener(object :
                    MaterialPickerOnPositiveButtonClickListener<Long?> {
                    override fun onPositiveButtonClick(selection: Long?) {
                        displaySelectedDate(selection!!)
                    }
                })
                // Keep the soft keyboard hidden once the picker closes
                picker.addOnDismissListener {
                    val activity: Activity = picker.requireActivity()
                    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                }
                picker.show(fragmentManager, "DatePickerDialog")
            }
        }
    }

    protected fun displaySelectedDate(selectedDateInMillis: Long) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = selectedDateInMillis
        }
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        // Reverses the click handler's mapping: a UTC selection for 15 March gives Calendar month
        // 2, which is stored as Joda month 3.
        val selectedDate = org.joda.time.LocalDate(year, month + 1, dayOfMonth)
        // Only a real change is reported, so confirming the date already shown sends no event.
        if (infoData != null && infoData?.issuedAt != selectedDate) {
            val data =
                ChangeOrderInfoData(issuedAt = selectedDate)

            uiEventSource.accept(UI.DataChanged(data))
        }
    }

    override fun show(data: ChangeOrderInfoData) {
        infoData = data


        val issuedAt = dateFormatter.print(data.issuedAt)
        // Skipping identical text leaves the label untouched when show is called again with the
        // same date.
        if (issuedAtDateLabel.text.toString() != issuedAt) {
            issuedAtDateLabel.text = issuedAt
        }

    }
}
