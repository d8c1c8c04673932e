/*
 * isValid requires an exact, case-sensitive entry of the list. fixText returns the list's own
 * spelling for a case-insensitive match, or an empty string.
 */
package com.valvalio.android.brarelia.domain.validation

class UsStatesValidator(private val usStates: List<String>) : Validator {

    override fun isValid(text: String): Boolean =
        text in usStates

    override fun fixText(text: String): String =
        usStates.find { it.equals(text, ignoreCase = true) } ?: ""

}
