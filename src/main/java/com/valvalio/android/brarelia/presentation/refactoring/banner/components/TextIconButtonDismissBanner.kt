/*
 * Binds banner metadata into a layout with a title, call-to-action button, icon and dismiss image,
 * and reports taps as UI events. Listeners are attached once in init. show applies the read state
 * first, then fills the views and reveals the ConstraintLayout root, and hide collapses it with
 * GONE. The read state is shown only by dropping the root background, either because viewed is
 * true or because the button was tapped.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextIconButtonDismissBanner(
    container: ViewGroup
) : BannerComponentContract.BannerView(container, R.layout.component_banner_text_icon_button_dismiss) {

    override fun show(data: Banner.Metadata) {
        // Only a viewed value of true applies the read look; null and false change nothing.
        data.viewed?.let { viewed ->
            if (viewed) {
                setBannerRead()
            }
        }
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        containerView.findViewById<MaterialButton>(R.id.ctaButton).text = data.buttonText
        // The icon must be non-null, or !! throws NullPointerException before the banner becomes
        // visible.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(getIcon(data.icon!!))
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.VISIBLE
    }

    override fun hide() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.GONE
    }

    /**
     * Removing the root background is the whole read state here; show never puts it back.
     */
    private fun setBannerRead() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).background = null
    }

    init {
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            // The banner is marked read before CtaClicked is reported, so the change shows right
            // away.
            setBannerRead()
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        // Reports the dismissal only; hiding the banner is left to a call to hide.
        containerView.findViewById<ImageView>(R.id.dismissButton).setOnClickListener {
            uiEventSource.accept(UiEvents.DismissClicked)
        }
    }

    /**
     * Maps every Icon value with no else branch; BRARELIA_REWARDS uses the white logo.
     */
    private fun getIcon(icon: Banner.Icon): Int {
        return when (icon) {
            Banner.Icon.HAND_MONEY -> R.drawable.notification_hand_money
            Banner.Icon.HAND_MONEY_2 -> R.drawable.notification_hand_money_2
            Banner.Icon.BRARELIA_REWARDS -> R.drawable.brarelia_rewards_white
        }
    }
}
