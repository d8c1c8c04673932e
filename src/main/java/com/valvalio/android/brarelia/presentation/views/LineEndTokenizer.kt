/*
 * Splits text into tokens at newlines, commas or spaces for a multi-autocomplete field.
 * findTokenStart and findTokenEnd locate the token around the cursor, and terminateToken formats
 * the chosen replacement.
 */
package com.valvalio.android.brarelia.presentation.views

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

/**
 * A [MultiAutoCompleteTextView.Tokenizer] that terminates each token with a line break.
 */
class LineEndTokenizer : MultiAutoCompleteTextView.Tokenizer {

    /**
     * Walks back to just after the nearest delimiter, so for "abc,de" with cursor 6 it returns 4.
     */
    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i > 0 && notDelimiter(text[i - 1])) {
            i--
        }
        while (i < cursor && isSpace(text[i])) {
            i++
        }
        return i
    }

    /**
     * Returns the index of the first delimiter at or after cursor, or the length if there is none,
     * so "de,f" from 0 gives 2.
     */
    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        val len = text.length
        for (i in cursor until len) {
            if (isDelimiter(text[i])) {
                return i
            }
        }
        return len
    }

    /**
     * Trailing spaces are dropped first, so "apple  " becomes "apple" plus a newline, and a token
     * that already ends in a newline gets no second one.
     */
    override fun terminateToken(text: CharSequence): CharSequence {
        var i = text.length
        while (i > 0 && isSpace(text[i - 1])) {
            i--
        }
        return when {
            i > 0 && isPrimaryDelimiter(text[i - 1]) -> text.subSequence(0, i).toString()
            text is Spanned -> {
                val sp = SpannableString(text.subSequence(0, i).toString() + "\n")
                TextUtils.copySpansFrom(
                    text, 0, i, Object::class.java,
                    sp, 0
                )
                sp
            }
            else -> text.subSequence(0, i).toString() + "\n"
        }
    }

    companion object {
        private fun isDelimiter(c: Char): Boolean {
            return c == '\n' || c == ',' || c == ' '
        }

        private fun notDelimiter(c: Char): Boolean {
            return !isDelimiter(c)
        }

        private fun isSpace(c: Char): Boolean {
            return c == ' '
        }

        private fun isPrimaryDelimiter(c: Char): Boolean {
            return c == '\n'
        }
    }
}
