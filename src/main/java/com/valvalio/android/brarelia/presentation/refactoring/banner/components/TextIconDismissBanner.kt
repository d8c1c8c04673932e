/*
 * Binds a title and icon into a banner whose whole root acts as the call-to-action, with a
 * separate dismiss image. init attaches both listeners once. show applies the read state, fills
 * the title and icon and reveals the root, and hide collapses it. Being read removes the root
 * background and also hides the view with id read.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.UiEvents
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class TextIconDismissBanner(
    container: ViewGroup
) : BannerComponentContract.BannerView(container, R.layout.component_banner_text_icon_dismiss) {

    override fun show(data: Banner.Metadata) {
        // Only a viewed value of true applies the read look; a null or false value leaves the
        // background and the read view in place.
        data.viewed?.let { viewed ->
            if (viewed) {
                setBannerRead()
            }
        }
        containerView.findViewById<TextView>(R.id.titleTextView).text = data.title
        // A null icon throws NullPointerException from !!, so the root is never made visible in
        // that case.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(getIcon(data.icon!!))
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.VISIBLE
    }

    override fun hide() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).visibility = View.GONE
    }

    private fun setBannerRead() {
        containerView.findViewById<ConstraintLayout>(R.id.banner).background = null
        // Hides the read view with GONE, so it frees its layout space rather than leaving a gap.
        containerView.findViewById<View>(R.id.read).visibility = View.GONE
    }

    init {
        // The listener sits on the root itself, so a tap anywhere on the banner marks it read and
        // reports CtaClicked.
        containerView.findViewById<ConstraintLayout>(R.id.banner).setOnClickListener {
            setBannerRead()
            uiEventSource.accept(UiEvents.CtaClicked)
        }
        // Reports the dismissal only; this listener does not hide the banner itself.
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
