/*
 * A ConstraintLayout that inflates a banner layout into itself. It is filled through one of two
 * initialize overloads, taking either plain String or styled Spanned text. Both set the title,
 * description and call-to-action texts, then pass on to initializeInternal. That method applies
 * the optional button tint, the dismiss button's visibility and both click listeners. Callers
 * build the view and then call initialize, since texts and listeners are set only there.
 */
package com.valvalio.android.brarelia.presentation.banners

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.valvalio.android.widgets.R

/**
 * An Android view that displays a title, description and a call to action button.
 */
open class TextBannerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  @LayoutRes layoutRes: Int = R.layout.text_banner_view,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    // The inflated layout becomes this view's children, so the findViewById calls below search it.
    // A subclass may pass another layoutRes, provided it uses the same ids.
    inflate(context, layoutRes, this)
  }

  fun initialize(
    title: String,
    description: String,
    cta: String,
    ctaBackgroundColor: String? = null,
    dismissible: Boolean,
    ctaListener: (() -> Unit)? = null,
    dismissListener: (() -> Unit)? = null
  ) {
    findViewById<TextView>(R.id.banner_title).text = title
    findViewById<TextView>(R.id.banner_description).text = description
    findViewById<MaterialButton>(R.id.cta_button).text = cta

    initializeInternal(ctaBackgroundColor, dismissible, ctaListener, dismissListener)
  }

  fun initialize(
    title: Spanned,
    description: Spanned,
    cta: Spanned,
    ctaBackgroundColor: String?,
    dismissible: Boolean,
    ctaListener: (() -> Unit)?,
    dismissListener: (() -> Unit)?
  ) {
    findViewById<TextView>(R.id.banner_title).text = title
    findViewById<TextView>(R.id.banner_description).text = description
    findViewById<MaterialButton>(R.id.cta_button).text = cta

    initializeInternal(ctaBackgroundColor, dismissible, ctaListener, dismissListener)
  }

  private fun initializeInternal(
    ctaBackgroundColor: String?,
    dismissible: Boolean,
    ctaListener: (() -> Unit)?,
    dismissListener: (() -> Unit)?
  ) {
    // A null color leaves the current tint as it is, including a tint set by an earlier initialize
    // call. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
    if (ctaBackgroundColor != null) {
      findViewById<MaterialButton>(R.id.cta_button).backgroundTintList = ColorStateList.valueOf(
        Color.parseColor(ctaBackgroundColor)
      )
    }

    // GONE rather than INVISIBLE, so a non-dismissible banner reserves no space for the button.
    findViewById<AppCompatImageView>(R.id.dismiss_button).visibility =
      if (dismissible) View.VISIBLE else View.GONE

    // A listener is installed even when the callback is null, so the click then does nothing.
    // Calling initialize again replaces both listeners.
    findViewById<MaterialButton>(R.id.cta_button).setOnClickListener {
      ctaListener?.invoke()
    }

    findViewById<AppCompatImageView>(R.id.dismiss_button).setOnClickListener {
      dismissListener?.invoke()
    }
  }
}
