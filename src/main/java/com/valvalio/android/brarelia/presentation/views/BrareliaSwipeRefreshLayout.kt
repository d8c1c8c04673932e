/*
 * Swipe-to-refresh layout whose constructor applies a fixed three-entry color scheme to its
 * progress spinner.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class BrareliaSwipeRefreshLayout(context: Context, attrs: AttributeSet?): SwipeRefreshLayout(context, attrs) {
    init {
        setColorSchemeResources(2131100006, 2131100007, 2131100008)
    }
}
