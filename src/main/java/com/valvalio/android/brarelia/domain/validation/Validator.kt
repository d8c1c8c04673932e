/*
 * Contract for a text rule: isValid checks the text, and fixText returns a corrected form.
 */
package com.valvalio.android.brarelia.domain.validation

interface Validator {

    fun isValid(text: String): Boolean

    fun fixText(text: String): String

}
