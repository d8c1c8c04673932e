/*
 * Describes one financing intro pager page by its title, description and image resources, and
 * writes them into the item layout in bindView. As a data class, two pages built from the same
 * three resources compare equal.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.common.ViewPagerPage

import kotlinx.android.synthetic.main.view_financing_intro_page_item.view.*

data class FinancingIntroPage(
        @StringRes private val titleRes: Int,
        @StringRes private val descriptionRes: Int,
        @DrawableRes private val imageRes: Int
) : ViewPagerPage() {

    override val layoutResId: Int = R.layout.view_financing_intro_page_item

    override fun bindView() {
        // containerView must already be set when bindView runs; if it is null, each !! throws
        // NullPointerException.
        containerView!!.imageView.setImageResource(imageRes)
        containerView!!.titleText.setText(titleRes)
        containerView!!.descriptionText.setText(descriptionRes)
    }

}
