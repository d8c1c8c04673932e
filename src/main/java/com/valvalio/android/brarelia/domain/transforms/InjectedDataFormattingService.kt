/*
 * Formatters are built once per instance and handed out as they are. The Joda formatters are
 * immutable and can be shared, while the DecimalFormat objects are mutable and are not safe to use
 * from several threads at once.
 */
package com.valvalio.android.brarelia.domain.transforms

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Dates follow the device locale. Numbers use a plain dot decimal and no grouping, so the text
 * they give can be parsed back with toBigDecimal.
 */
class InjectedDataFormattingService @Inject constructor() : DataFormattingService {

    override val dateFormatter: DateTimeFormatter = DateTimeFormat.mediumDate()
    override val shortDateFormatter: DateTimeFormatter = DateTimeFormat.shortDate()
    override val shortTimeFormatter: DateTimeFormatter = DateTimeFormat.shortTime()
    /**
     * A fixed pattern such as 3:05PM in an English locale, with no space before the marker. Month
     * and weekday names in these patterns still follow the default locale.
     */
    override val shortTimeNoSpaceFormatter: DateTimeFormatter = DateTimeFormat.forPattern("h:mma")
    override val monthDateShortFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM d")
    override val weekdayMonthDateShortFormatter: DateTimeFormatter = DateTimeFormat.forPattern("EEE, MMM d")
    override val monthDateWeekdayShortFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM d, EEE")
    override val monthYearFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMMM yyyy")

    private val symbols = DecimalFormatSymbols(Locale.US)

    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.50 prints as 12.5 and 3.0 prints
     * as 3.
     */
    override val decimalFormatter: DecimalFormat = DecimalFormat("0.##", symbols)
    /**
     * Tax rates keep up to three decimals, so 8.875 prints in full and 7.250 prints as 7.25.
     */
    override val taxFormatter: DecimalFormat = DecimalFormat("0.###", symbols)
    /**
     * Taken from the US symbols, so it does not change with the device locale.
     */
    override val percentSymbol: String = symbols.percent.toString()
}
