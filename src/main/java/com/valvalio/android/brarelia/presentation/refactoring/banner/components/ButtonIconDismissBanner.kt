/*
 * Renders a banner with a title, a description, an icon, a call-to-action button and a dismiss
 * button, plus an unread look made of the banner's background and a marker view. Tapping the
 * button or the banner body marks it read and emits CtaClicked. The dismiss button emits
 * DismissClicked and leaves the read state alone. show first applies the read state when the
 * metadata says viewed, then fills the text and icon and makes the banner visible.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.BannerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class ButtonIconDismissBanner(container: ViewGroup) : BannerView(container, R.layout.view_option1) {

    init {
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            setBannerRead()
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        // The whole banner body is a tap target and gives the same result as the button.
        containerView.findViewById<ConstraintLayout>(R.id.banner).setOnClickListener {
            setBannerRead()
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        containerView.findViewById<MaterialButton>(R.id.dismissButton).setOnClickListener {
            uiEventSource.accept(UiEvents.DismissClicked)
        }
    }

    override fun show(data: Banner.Metadata) {
        // viewed is nullable, so null and false both leave the unread look as the layout sets it.
        if (data.viewed == true) setBannerRead()
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        containerView.findViewById<TextView>(R.id.descriptionTextView).text = data.description
        containerView.findViewById<Button>(R.id.ctaButton).text = data.buttonText
        // Requires a non-null icon, because the force-unwrap throws NullPointerException when it
        // is missing.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(getIcon(data.icon!!))
        containerView.findViewById<ConstraintLayout>(R.id.banner).isVisible = true
    }

    override fun hide() {
        // Hides only the banner root, and the read state set earlier stays in place.
        containerView.findViewById<ConstraintLayout>(R.id.banner).isGone = true

    }

    // Drops the unread highlight and hides the unread marker
    private fun setBannerRead() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).background = null
        containerView.findViewById<View>(R.id.read).isGone = true
    }

    /**
     * The when is exhaustive over Banner.Icon, so each new icon value needs a drawable here before
     * it compiles.
     */
    private fun getIcon(icon: Banner.Icon): Int = when(icon) {
        Banner.Icon.HAND_MONEY -> R.drawable.ic_hand_money
        Banner.Icon.HAND_MONEY_2 -> R.drawable.ic_hand_money_2
        Banner.Icon.BRARELIA_REWARDS -> R.drawable.ic_brarelia_rewards_icon
    }

}
