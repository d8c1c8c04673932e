/*
 * Resource helpers that parse an HTML string resource into Spanned, using legacy mode on API 24
 * and above, and that convert dp to pixels.
 */
package com.valvalio.android.brarelia.utils

import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.annotation.StringRes

fun Resources.getHtmlString(@StringRes id: Int): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this.getString(id), Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this.getString(id))
    }
}

/**
 * Uses the system display density and truncates the result, so 10.toPx at density 2.75 gives 27.
 */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
