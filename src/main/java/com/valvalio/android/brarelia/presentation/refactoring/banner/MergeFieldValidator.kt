/*
 * Checks text for a merge field placeholder, the field name wrapped in braces, and replaces it
 * with the subclass's replacementText.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import com.valvalio.android.brarelia.domain.validation.Validator
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

abstract class MergeFieldValidator(field: Banner.Field) : Validator {

    abstract val replacementText: String

    // Merge field placeholder as it appears in the text, e.g. "{DOCUMENT_NUMBER}"
    private val textToSearch = "{${field}}"

    /**
     * Only an exact, case-sensitive match counts, so text without the placeholder is invalid.
     */
    override fun isValid(text: String): Boolean = text.contains(textToSearch)

    /**
     * String.replace swaps every occurrence; text with none comes back unchanged.
     */
    override fun fixText(text: String): String = text.replace(textToSearch, replacementText)
}
