package com.valvalio.android.brarelia.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

object SpannableUtils {
    fun setClickableHtmlText(
        text: TextView,
        html: String,
        callback: (text: String, arr: Array<out URLSpan>?) -> Unit
    ) {
        val sequence: CharSequence = Html.fromHtml(html)
        // use SpannableStringBuilder to customize the sequence later.
        val strBuilder = SpannableStringBuilder(sequence)
        // All URLSpans are collected before the loop, so replacing spans inside it does not change
        // the array being walked.
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            // Extract the span bounds and flags
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            // Copying start, end and flags makes the new span cover the same text and keep the
            // same behaviour.
            val flags = strBuilder.getSpanFlags(span)


            // Create and set the new clickable span
            strBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Each click passes its link's visible text plus the whole original array.
                        // Those spans are no longer attached to the text.
                        callback(strBuilder.subSequence(start, end).toString(), urls)
                    }
                },
                start, end, flags
            )

            // Remove old URL Span
            strBuilder.removeSpan(span)

        }
        text.text = strBuilder
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.
        text.movementMethod = LinkMovementMethod.getInstance();
    }
}
