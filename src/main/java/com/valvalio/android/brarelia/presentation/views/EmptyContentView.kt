/*
 * Placeholder shown when a screen has no content. Init inflates the child views into this layout,
 * then fills the title, description, optional image and two optional buttons from XML attributes.
 * After that, the title, description and image properties read and write those child views
 * directly and keep no state of their own.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.valvalio.android.brarelia.R
import kotlinx.android.extensions.LayoutContainer

class EmptyContentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), LayoutContainer {

    /**
     * With attachToRoot true, the children join this layout and the returned root is this layout
     * itself.
     */
    override val containerView: View =
        LayoutInflater.from(context).inflate(2131493006, this, true)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyContentView)

        // Set the description
        findViewById<TextView>(R.id.descriptionLabel).text = a.getString(1)

        // Show the "Create new doc" CTA.
        val showCta = a.getBoolean(0, false)
        // Show the "Upgrade now" CTA.
        val showUpgrade = a.getBoolean(3, false)

        // Both flags default to false, so each button stays hidden unless its attribute is true.
        findViewById<AppCompatButton>(R.id.createNewDocCta).visibility = if (showCta) View.VISIBLE else View.GONE
        findViewById<AppCompatButton>(R.id.upgradeNowCta).visibility = if (showUpgrade) View.VISIBLE else View.GONE

        // Without an image attribute the view is hidden; with one, the drawable becomes the view's
        // background.
        val image = a.getDrawable(2)
        image
            ?.apply {
                findViewById<ImageView>(R.id.backgroundImage).visibility = View.VISIBLE
                ViewCompat.setBackground(findViewById<ImageView>(R.id.backgroundImage), this)
            }
            ?: run {
                findViewById<ImageView>(R.id.backgroundImage).visibility = View.GONE
            }

        a.recycle()

        // Title comes from the standard android:title attribute.
        val b = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        findViewById<TextView>(R.id.titleLabel).text = b.getString(0)
        b.recycle()
    }

    var title
        get() = findViewById<TextView>(R.id.titleLabel).text.toString()
        set(value) { findViewById<TextView>(R.id.titleLabel).text = value }

    /**
     * The setter parses HTML in compact mode, while the getter returns the plain text on screen,
     * so markup set here reads back without tags.
     */
    var description
        get() = findViewById<TextView>(R.id.descriptionLabel).text.toString()
        set(value) { findViewById<TextView>(R.id.descriptionLabel).text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT) }

    var image
        get() = findViewById<ImageView>(R.id.backgroundImage).drawable
        set(value) {
            findViewById<ImageView>(R.id.backgroundImage).setImageDrawable(value)
            // Setting any value, null included, makes the image view visible.
            findViewById<ImageView>(R.id.backgroundImage).visibility = View.VISIBLE
        }
}
