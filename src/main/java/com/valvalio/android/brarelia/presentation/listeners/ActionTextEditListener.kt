/*
 * Turns every text change in an ErrorStateEditText into a callback carrying the new text.
 */
package com.valvalio.android.brarelia.presentation.listeners

import com.valvalio.android.brarelia.presentation.views.ErrorStateEditText

class ActionTextEditListener(
    mTextView: ErrorStateEditText,
    private val performAction: (newText: String) -> Unit
) : ErrorTextEditListener(mTextView) {

    /**
     * Returning true means the field is never flagged as having an error.
     */
    override fun checkIsTextValid(text: String): Boolean {
        performAction(text)
        return true
    }
}
