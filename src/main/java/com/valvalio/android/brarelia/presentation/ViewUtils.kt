/*
 * Stateless helpers for hiding the soft keyboard, dimming menu actions and sizing views from
 * display metrics.
 */
package com.valvalio.android.brarelia.presentation

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtils {

  @JvmStatic
  fun dismissKeyboard(context: Context, viewContainingFocusedView: View?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val currentActionBarFocusView = viewContainingFocusedView?.findFocus()
    // The keyboard is hidden only when it is taking text and some descendant holds focus. That
    // view's window token names the window to close it from.
    if (imm.isAcceptingText && currentActionBarFocusView != null) {
      imm.hideSoftInputFromWindow(currentActionBarFocusView.windowToken, 0)
    }
  }

  @JvmStatic
  fun setActionButtonState(inProgress: Boolean, menuItem: MenuItem?) {
    if (inProgress) {
      menuItem?.isEnabled = false
      // An alpha of 120 out of 255 draws the disabled icon at roughly half opacity, and 255
      // restores it fully.
      menuItem?.icon?.alpha = 120
    } else {
      menuItem?.isEnabled = true
      menuItem?.icon?.alpha = 255
    }
  }

  fun setHeightToXPercentage(activity: Activity, view: View, percentage: Double) {
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    val height = displayMetrics.heightPixels
    // The view gets the remaining share, so percentage 0.3 on a 2000px-tall display gives 1400px.
    // Reassigning layoutParams makes the new height take effect.
    view.layoutParams.height = height - (height * percentage).toInt()
    view.layoutParams = view.layoutParams
  }

  fun dpToPx(context: Context?, dp: Float): Int {
    // Falls back to system display metrics when context is null. toInt truncates, so 16dp at
    // density 2.625 becomes 42px.
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    ).toInt()
  }
}
