/*
 * Renders a banner with a title, a tappable call-to-action row and a dismiss button. Click
 * listeners are set once at construction and emit CtaClicked or DismissClicked. show fills the
 * title and call-to-action text, and hide collapses the whole view.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.BannerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextButtonBanner(container: ViewGroup) : BannerView(container, R.layout.view_text_button_banner) {

    init {
        // The call-to-action is a LinearLayout row, so the whole row is clickable, not just its
        // text.
        containerView.findViewById<LinearLayout>(R.id.ctaButton).setOnClickListener {
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        containerView.findViewById<ImageButton>(R.id.dismissButton).setOnClickListener {
            uiEventSource.accept(UiEvents.DismissClicked)
        }
    }

    override fun show(data: Banner.Metadata) {
        // The layout shows no description, icon or button color from the metadata.
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        containerView.findViewById<TextView>(R.id.ctaTextView).text = data.buttonText
        view.isVisible = true
    }

    override fun hide() {
        view.isGone = true
    }

}
