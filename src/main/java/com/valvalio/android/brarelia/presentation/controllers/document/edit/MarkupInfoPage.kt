/*
 * Describes one pager page that pairs an image, a title, a description and an optional action
 * button with a click callback, and fills those views once the page has a container view.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import android.widget.Button
import android.widget.TextView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.common.ViewPagerPage

data class MarkupInfoPage(
    @DrawableRes private val imageRes: Int,
    private val title: String,
    @StringRes private val descriptionRes: Int,
    @StringRes private val buttonText: Int,
    val onButtonClickListener: () -> Unit
) : ViewPagerPage() {

    override val layoutResId: Int
        get() = 2131493379

    override fun bindView() {
        // containerView!! throws if bindView runs before the page has a container view.
        containerView!!.findViewById<AppCompatImageView>(R.id.imageView).setImageResource(imageRes)
        containerView!!.findViewById<TextView>(R.id.titleText).text = title
        containerView!!.findViewById<TextView>(R.id.descriptionText).setText(descriptionRes)
        // The button lookup is null-safe, so a layout without that button skips its text and
        // listener.
        containerView!!.findViewById<Button>(R.id.button)?.run {
            setText(buttonText)
            setOnClickListener { onButtonClickListener() }
        }
    }
}
