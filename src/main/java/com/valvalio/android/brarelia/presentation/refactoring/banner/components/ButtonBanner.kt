/*
 * Renders a banner made only of a call-to-action button, labelled with the metadata's button text,
 * and hides that button on dismiss. Clicking it emits CtaClicked, and there is no dismiss control.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.BannerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class ButtonBanner(container: ViewGroup) : BannerView(container, R.layout.view_button_banner) {

    /**
     * The listener is attached once at construction, so repeated show calls do not stack
     * listeners.
     */
    init {
        containerView.findViewById<AppCompatButton>(R.id.syncToQuickbooksButton).setOnClickListener {
            uiEventSource.accept(UiEvents.CtaClicked)
        }
    }

    override fun show(data: Banner.Metadata) {
        // Only buttonText is used, and the metadata's title, description and icon are ignored.
        containerView.findViewById<Button>(R.id.syncToQuickbooksButton).text = data.buttonText
        containerView.findViewById<AppCompatButton>(R.id.syncToQuickbooksButton).isVisible = true
    }

    override fun hide() {
        // Gone rather than invisible, so the hidden button takes no layout space.
        containerView.findViewById<AppCompatButton>(R.id.syncToQuickbooksButton).isGone = true

    }

}
