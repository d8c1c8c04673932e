/*
 * Binds banner metadata into a layout with a title, description, call-to-action button, icon and
 * dismiss button, and reports taps as UI events. The init block wires the two click listeners
 * once, when the component is built. After that, show fills the views and reveals the
 * ConstraintLayout root, and hide collapses it with GONE. A banner looks read once its root
 * background is removed, which happens when the metadata marks it viewed or when the button is
 * tapped.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextButtonIconDismissBanner(
    container: ViewGroup
) : BannerComponentContract.BannerView(container, R.layout.component_banner_text_button_icon_dismiss) {

    override fun show(data: Banner.Metadata) {
        // viewed is nullable, and only true clears the background; null and false leave the
        // background exactly as it is.
        data.viewed?.let { viewed ->
            if (viewed) {
                setBannerRead()
            }
        }
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        containerView.findViewById<TextView>(R.id.descriptionTextView).text = data.description
        containerView.findViewById<MaterialButton>(R.id.ctaButton).text = data.buttonText
        // The icon is required: a null icon throws NullPointerException from !! after the texts
        // are set but before the banner is made visible.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(getIcon(data.icon!!))
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.VISIBLE
    }

    override fun hide() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.GONE
    }

    private fun setBannerRead() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).background = null
    }

    init {
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            // Marks the banner read on the spot, so the tap shows the read look without waiting
            // for metadata with viewed set.
            setBannerRead()
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        containerView.findViewById<ImageButton>(R.id.dismissButton).setOnClickListener {
            // Dismiss only reports the event; nothing in this listener hides the banner itself.
            uiEventSource.accept(UiEvents.DismissClicked)
        }
    }

    /**
     * The when has no else branch, so it lists every Icon value, and a new value will not compile
     * until it is mapped here; BRARELIA_REWARDS uses the small logo in this layout.
     */
    private fun getIcon(icon: Banner.Icon): Int {
        return when (icon) {
            Banner.Icon.HAND_MONEY -> R.drawable.notification_hand_money
            Banner.Icon.HAND_MONEY_2 -> R.drawable.notification_hand_money_2
            Banner.Icon.BRARELIA_REWARDS -> R.drawable.brarelia_rewards_logo_small
        }
    }
}
