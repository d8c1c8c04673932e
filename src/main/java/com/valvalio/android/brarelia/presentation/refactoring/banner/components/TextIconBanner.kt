/*
 * Binds banner metadata into a layout with one text line, a tinted call-to-action button, an icon
 * and a dismiss image, and reports taps as UI events. Click listeners are attached once in init.
 * show then tints the button, fills text and icon and reveals the LinearLayout root, and hide
 * collapses it. This variant has no read state and never looks at viewed or title.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextIconBanner(
    container: ViewGroup
) : BannerComponentContract.BannerView(container, R.layout.component_banner_text_icon) {

    override fun show(data: Banner.Metadata) {
        // Tints the button's background drawable with buttonColor, which must be a string
        // Color.parseColor accepts, such as "#FF8800"; an unparseable value throws before any text
        // is set, leaving the views unchanged.
        DrawableCompat.setTint(
            containerView.findViewById<MaterialButton>(R.id.ctaButton).background,
            Color.parseColor(data.buttonColor)
        )
        // In this layout titleTextView shows data.description.
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.description
        containerView.findViewById<MaterialButton>(R.id.ctaButton).text = data.buttonText
        // A null icon throws NullPointerException from !! before the root is made visible.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(getIcon(data.icon!!))
        containerView.findViewById<LinearLayout>(R.id.banner).visibility = View.VISIBLE
    }

    override fun hide() {
        containerView.findViewById<LinearLayout>(R.id.banner).visibility = View.GONE
    }

    init {
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        // The dismiss control is a plain AppCompatImageView; setting a click listener is enough to
        // make it respond to taps.
        containerView.findViewById<AppCompatImageView>(R.id.dismissButton).setOnClickListener {
            uiEventSource.accept(UiEvents.DismissClicked)
        }
    }

    /**
     * Exhaustive over every Icon value with no else; BRARELIA_REWARDS maps to the white logo here.
     */
    private fun getIcon(icon: Banner.Icon): Int {
        return when (icon) {
            Banner.Icon.HAND_MONEY -> R.drawable.notification_hand_money
            Banner.Icon.HAND_MONEY_2 -> R.drawable.notification_hand_money_2
            Banner.Icon.BRARELIA_REWARDS -> R.drawable.brarelia_rewards_white
        }
    }
}
