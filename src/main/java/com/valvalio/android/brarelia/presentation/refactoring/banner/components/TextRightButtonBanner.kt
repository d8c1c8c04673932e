/*
 * Binds a title, a description and a colored call-to-action button into its layout, and reports
 * button taps as CtaClicked. Only the button has a listener, attached once in init. There is no
 * dismiss control or read state, and the icon and viewed fields are never read. show and hide
 * change the visibility of view itself, not a child found by a banner id.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextRightButtonBanner(
    container: ViewGroup
) : BannerComponentContract.BannerView(container, R.layout.component_banner_text_right_button) {

    override fun show(data: Banner.Metadata) {
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        containerView.findViewById<TextView>(R.id.descriptionTextView).text = data.description
        containerView.findViewById<MaterialButton>(R.id.ctaButton).text = data.buttonText
        // Uses a single-color ColorStateList, so every button state gets the same tint;
        // Color.parseColor throws on a string it cannot parse, such as "orange-ish", after the
        // texts are already set.
        containerView.findViewById<MaterialButton>(R.id.ctaButton).backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(data.buttonColor))
        // Visibility is set only after all the fields are bound, so the banner never appears half
        // filled.
        view.visibility = View.VISIBLE
    }

    override fun hide() {
        view.visibility = View.GONE
    }

    /**
     * No dismiss listener is wired here, so this banner can only report CtaClicked.
     */
    init {
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            uiEventSource.accept(UiEvents.CtaClicked)
        }
    }
}
