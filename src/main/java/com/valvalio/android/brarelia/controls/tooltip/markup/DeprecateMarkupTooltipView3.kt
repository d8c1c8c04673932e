/*
 * A FrameLayout that inflates its layout into itself and implements the contract's View methods.
 * Clicking the container calls the dismiss listener. Clicking the action button hides this whole
 * view and then calls the action listener. Text and action-button visibility are set by looking up
 * the child views on each call, and show and hide only change this view's visibility.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.valvalio.android.brarelia.R

class DeprecateMarkupTooltipView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    DeprecateMarkupTooltipContract.View {

  /**
   * Both listeners default to no-op lambdas, so a click that comes before any setter runs does
   * nothing instead of failing.
   */
  private var onDismissListener: (View) -> Unit = {}
  private var onActionButtonClickListener: (View) -> Unit = {}

  init {
    FrameLayout.inflate(context, R.layout.control_tooltip_view3, this)
    findViewById<LinearLayout>(R.id.container_view).setOnClickListener {
      // The listener is read through the getter when the click happens, so a listener set after
      // construction is the one that runs.
      getOnDismissListener()(this@DeprecateMarkupTooltipView3)
    }

    findViewById<TextView>(R.id.actionButton).setOnClickListener {
      // The view is set to GONE before the listener runs, so a listener that shows the view again
      // takes effect.
      this@DeprecateMarkupTooltipView3.visibility = View.GONE
      onActionButtonClickListener(this@DeprecateMarkupTooltipView3)
    }

  }

  fun getOnDismissListener() = onDismissListener

  override fun setOnDismissListener(listener: (View) -> Unit) {
    this.onDismissListener = listener
  }

  fun setCustomTooltipText(text: String) {
    findViewById<TextView>(R.id.tooltipTextView).text = text
  }

  fun setActionButtonEnabled(enabled: Boolean) {
    findViewById<TextView>(R.id.actionButton).visibility = if (enabled) View.VISIBLE else View.GONE
  }

  fun setOnActionButtonClickListener(listener: (View) -> Unit) {
    this.onActionButtonClickListener = listener
  }

  override fun hide() {
    this.visibility = View.GONE
  }

  override fun show() {
    this.visibility = View.VISIBLE
  }

  override fun showIfNeeded() {

  }

  override fun callListener() {

  }
}
