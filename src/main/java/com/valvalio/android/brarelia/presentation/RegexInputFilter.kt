/*
 * Rejects any edit that would leave the field's whole text not matching the regex, by checking the
 * resulting text rather than only the typed characters.
 */
package com.valvalio.android.brarelia.presentation

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RegexInputFilter(regexString: String): InputFilter {

  private val pattern = Pattern.compile(regexString)

  override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
    val sourceString = dest.toString()
    val changeString = source.subSequence(start, end).toString()
    // With \d{0,3}, typing "3" into "12" gives "123", which is accepted, while "1234" returns ""
    // and drops the input. Deletions are checked the same way.
    val newVal = sourceString.replaceRange(dstart, dend, changeString).toString()
    val matcher = pattern.matcher(newVal)
    if (!matcher.matches()) return ""
    // By convention, InputFilter interprets null as "accept the incoming input character"
    return null
  }
}
