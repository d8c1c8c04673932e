package com.valvalio.android.brarelia.lib

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

/**
 * An [InputFilter] which rejects input that would leave the text with characters
 * outside printable ASCII.
 */
class AsciiInputFilter : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The text as it would look after the edit
        val text = TextUtils.concat(
            dest?.subSequence(0, dstart).toString(),
            source?.subSequence(start, end).toString(),
            dest?.subSequence(dend, dest.length).toString()
        )
        // Returning "" drops the inserted text and null keeps it. A null source is always refused.
        return if (source != null) {
            // Checks the whole resulting text, so existing disallowed characters block every edit.
            if (Validations.ASCII_REGEX.containsMatchIn(text)) "" else null
        } else {
            ""
        }
    }

}
