/*
 * Cleans typed rate text and checks or trims BigDecimal rates to two decimal places.
 */
package com.valvalio.android.brarelia.presentation.views.formatter

import java.math.BigDecimal
import java.util.regex.Pattern

object ItemRateFormatter {
  /**
   * Empty or "-" gives "0"; otherwise every character except digits, dots and minus signs is
   * removed, so "$1,200.50" becomes "1200.50".
   */
  fun format(string : String) : String = if (string.isEmpty() || string == "-") "0" else string
    .replace(Regex("[^\\d.-]+"), "")

  fun isValidRateFormat(value : BigDecimal) =
    !Pattern.compile("""\d+\.\d\d\d""")
      .matcher(value.toString())
      .matches()

  fun makeValidRateFormat(value : BigDecimal) : BigDecimal {
    val matcher = Pattern.compile("""\d+.\d\d""")
      .matcher(value.toString())
    // The first match is kept, so "12.345" becomes 12.34.
    return if (matcher.find()) BigDecimal(matcher.group(0)) else BigDecimal.ZERO
  }
}
