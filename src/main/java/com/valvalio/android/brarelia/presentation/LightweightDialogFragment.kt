/*
 * Base for dialog fragments whose content layout, passed on to BaseDialogFragment, contains a
 * title, a pro badge, a help icon and positive and negative buttons. Subclasses reach those
 * widgets through the lazy properties below.
 */
package com.valvalio.android.brarelia.presentation

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.valvalio.android.widgets.R

abstract class LightweightDialogFragment(@LayoutRes private val contentLayoutId: Int) :
  BaseDialogFragment(contentLayoutId) {

  /**
   * Each lookup runs on first access and Kotlin's lazy keeps that result afterwards. Access before
   * the view exists, or with a layout that lacks the id, throws IllegalArgumentException.
   */
  protected val titleField: TextView by lazy {
    view?.findViewById<TextView>(R.id.lightweight_dialog_title)
      ?: throw IllegalArgumentException("Unable to find dialog title!")
  }

  protected val proBadge: TextView by lazy {
    view?.findViewById<TextView>(R.id.lightweight_dialog_pro_badge)
      ?: throw IllegalArgumentException("Unable to find dialog proBadge!")
  }

  protected val help: ImageView by lazy {
    view?.findViewById<ImageView>(R.id.lightweight_dialog_help)
      ?: throw IllegalArgumentException("Unable to find dialog help!")
  }

  protected val positiveButton: Button by lazy {
    view?.findViewById<Button>(R.id.lightweight_dialog_positive_button)
      ?: throw IllegalArgumentException("Unable to find dialog positive!")
  }

  protected val negativeButton: Button by lazy {
    view?.findViewById<Button>(R.id.lightweight_dialog_negative_button)
      ?: throw IllegalArgumentException("Unable to find dialog negative!")
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
