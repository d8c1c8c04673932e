/*
 * Groups the report sections; last12Months is read from the JSON key last_12_months.
 */
package com.valvalio.android.brarelia.domain.reports

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("last_12_months")
    val last12Months: Last12Months,
    val yearToDate: YearToDate,
    val currentMonth: CurrentMonth,
    val meta: Meta
)
