/*
 * Horizontal banner with a title, a call-to-action button and a dismiss icon. Init inflates its
 * layout, fills the title and button text from XML attributes, and wires both clicks to nullable
 * callback properties that the host assigns later.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R

class IconBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(2131100064)
        orientation = HORIZONTAL
        LinearLayout.inflate(context, 2131493072, this)

        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.IconBannerView)
        val title = styledAttributes.getText(2)
        val ctaText = styledAttributes.getText(0)
        styledAttributes.recycle()


        findViewById<TextView>(R.id.titleTextView).text = title
        findViewById<MaterialButton>(R.id.ctaButton).text = ctaText

        // The callback property is read at click time, so a callback assigned after construction
        // still takes effect, and a null one makes the click do nothing.
        findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            ctaButtonClickListener?.invoke()
        }

        findViewById<AppCompatImageView>(R.id.dismissButton).setOnClickListener {
            dismissButtonClickListener?.invoke()
        }
    }

    var ctaButtonClickListener: (() -> Unit)? = null

    var dismissButtonClickListener: (() -> Unit)? = null
}
