/*
 * Exposes shared date, time and number formatters plus a percent symbol, so callers format values
 * through one injected source; the patterns behind each formatter are set by implementations.
 */
package com.valvalio.android.brarelia.domain.transforms

import java.text.DecimalFormat
import org.joda.time.format.DateTimeFormatter

interface DataFormattingService {

    val dateFormatter: DateTimeFormatter
    val shortDateFormatter: DateTimeFormatter
    val shortTimeFormatter: DateTimeFormatter
    val shortTimeNoSpaceFormatter: DateTimeFormatter
    val monthDateShortFormatter: DateTimeFormatter
    val weekdayMonthDateShortFormatter: DateTimeFormatter
    val monthDateWeekdayShortFormatter: DateTimeFormatter
    val monthYearFormatter: DateTimeFormatter

    val decimalFormatter: DecimalFormat
    val taxFormatter: DecimalFormat
    val percentSymbol: String
}
