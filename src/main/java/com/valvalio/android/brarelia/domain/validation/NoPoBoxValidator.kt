/*
 * Flags case-insensitively any text containing a post-office-box marker and strips it; for
 * example, fixText turns "P.O. Box 12" into " 12".
 */
package com.valvalio.android.brarelia.domain.validation

import kotlin.text.Regex
import kotlin.text.RegexOption

class NoPoBoxValidator : Validator {

    private val poBoxRegex = Regex("p\\.?\\s*o\\.?\\s*box?", RegexOption.IGNORE_CASE)

    override fun isValid(text: String): Boolean =
            !poBoxRegex.containsMatchIn(text)

    override fun fixText(text: String): String =
            poBoxRegex.replace(text, "")

}
