/*
 * Renders a text banner by passing the metadata and two click callbacks to a TextBannerView, which
 * does the drawing. This class only forwards the data and turns the callbacks into CtaClicked and
 * DismissClicked events.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.banners.TextBannerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.BannerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

/**
 * showDismiss defaults to true and is passed unchanged to TextBannerView on every show.
 */
class TextBanner(container: ViewGroup, private val showDismiss: Boolean = true) : BannerView(container, R.layout.view_text_banner) {

    override fun show(data: Banner.Metadata) {
        // A null title or description becomes an empty string, while buttonText and buttonColor
        // pass through as they are.
        containerView.findViewById<TextBannerView>(R.id.text_banner_view).initialize(
            data.title.orEmpty(),
            data.description.orEmpty(),
            data.buttonText,
            data.buttonColor,
            showDismiss,
            { uiEventSource.accept(UiEvents.CtaClicked) },
            { uiEventSource.accept(UiEvents.DismissClicked) }
        )
        // Visibility is toggled on the whole inflated view, not on the inner TextBannerView.
        view.isVisible = true
    }

    override fun hide() {
        view.isGone = true
    }

}
