/*
 * Extension helpers that show or hide the soft keyboard through InputMethodManager. Each show path
 * posts its request 50 ms later on a Handler bound to the calling thread's looper. The hide paths
 * either delegate to ViewUtils.dismissKeyboard or call hideSoftInputFromWindow directly.
 */
package com.valvalio.android.brarelia.utils

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.presentation.ViewUtils

fun Fragment.forceShowKeyboard() {
    val activity = activity ?: return
    val targetWindow = activity.window
    val mainWindow = activity.window
    if (targetWindow == mainWindow) {
        // The isAdded check runs after the delay, so a fragment detached in the meantime does
        // nothing. Nothing is shown either when no view inside the fragment has focus.
        Handler().postDelayed({
            if (isAdded) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                view?.findFocus()?.let {
                    imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        },50)
    } else {
        targetWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}

fun Fragment.forceDismissKeyboard() {
    activity?.let { ViewUtils.dismissKeyboard(it, view) }
}

/**
 * JvmName is needed because this extension would otherwise compile to the same JVM signature as
 * the top-level forceDismissKeyboard(View) below.
 */
@JvmName("forceDismissViewKeyboard")
fun View.forceDismissKeyboard() = ViewUtils.dismissKeyboard(context, this)

fun Context.forceShowKeyboard() {
    Handler().postDelayed({
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    },50)

}

fun View.forceShowKeyboard() {
    Handler().postDelayed({
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }, 50)
}

fun forceDismissKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
