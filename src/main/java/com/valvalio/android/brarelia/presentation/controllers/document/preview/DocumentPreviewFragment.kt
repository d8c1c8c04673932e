package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.valvalio.android.logging.getLog

// Looks for the toolbar's overflow button by its class name
private fun ViewGroup.findOverflow(): View? {
    val count = childCount
    for (index in 0 until count) {
        val view = getChildAt(index)
        // Matches by simple class name, not by type.
        if (view.javaClass.simpleName == "OverflowMenuButton") {
            return view
        } else if (view is ViewGroup) {
            return view.findOverflow()
        }
    }

    getLog().e("Overflow not found in menu")
    return null
}

private fun Activity.requestUnspecifiedOrientation() {
    // Skips posting when the orientation is already unspecified.
    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        // Posted to the main looper, so the change runs on a later main-thread pass, not during
        // this call.
        Handler(mainLooper).post {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
