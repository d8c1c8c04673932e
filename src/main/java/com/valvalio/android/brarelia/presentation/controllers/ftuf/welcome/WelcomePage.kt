/*
 * Describes one carousel page by its drawable and title string resources. As a ViewPagerPage, it
 * names its layout and can bind itself into containerView.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.common.ViewPagerPage

data class WelcomePage(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int
) : ViewPagerPage() {
    override val layoutResId: Int = 2131493256

    /**
     * containerView must be set before this is called, or the !! throws a NullPointerException.
     */
    override fun bindView() {
        containerView!!.findViewById<AppCompatImageView>(R.id.imageView).setImageResource(imageRes)
        containerView!!.findViewById<TextView>(R.id.title).setText(titleRes)
    }
}
