/*
 * Keeps an ErrorStateEditText's error flag in step with its text. The flag is cleared on
 * construction, then set on each change when the subclass check rejects the text.
 */
package com.valvalio.android.brarelia.presentation.listeners

import android.text.Editable
import android.text.TextWatcher

import com.valvalio.android.brarelia.presentation.views.ErrorStateEditText

open class ErrorTextEditListener(private val mTextView: ErrorStateEditText) : TextWatcher {

    init {
        mTextView.setHasError(false)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mTextView.setHasError(checkIsTextValid(s.toString()).not())
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Subclasses must override this, because the base version throws on the first text change.
     */
    protected open fun checkIsTextValid(text: String): Boolean {
        throw NullPointerException()
    }
}
