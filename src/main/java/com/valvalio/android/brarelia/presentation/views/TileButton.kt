/*
 * A vertical, centred LinearLayout that inflates an image child and a text child, then applies a
 * small set of standard Android XML attributes to them: src, text, text size, style, colour,
 * all-caps and text appearance. All of these are read in one obtainStyledAttributes pass in the
 * constructor. A tile with no src or no text hides that child entirely.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.valvalio.android.brarelia.R
import java.util.Arrays

class TileButton @JvmOverloads internal constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LinearLayout.inflate(context, R.layout.view_tile_button, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL

        val imageView = findViewById<ImageView>(R.id.tileImageView)
        val textView = findViewById<TextView>(R.id.tileTextView)

        // With no AttributeSet, nothing is hidden or styled, and both children keep the defaults
        // from the inflated layout.
        if (attrs != null) {
            val attributesToRetrieve = intArrayOf(
                android.R.attr.src, android.R.attr.text, android.R.attr.textSize,
                android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textAllCaps,
                android.R.attr.textAppearance)

            // obtainStyledAttributes requires sorted IDs
            Arrays.sort(attributesToRetrieve)

            // Index i in the typed array matches position i in the sorted ID array, so the loop
            // maps each index back to its attribute ID.
            val attributes = context.obtainStyledAttributes(attrs, attributesToRetrieve)

            for (i in attributesToRetrieve.indices) {
                val attributeId = attributesToRetrieve[i]
                val attributeIsSet = attributes.hasValue(i)

                when (attributeId) {
                    // Branches run in sorted-ID order, not the order written above, so whether an
                    // explicit textSize, textColor or textStyle survives a textAppearance depends
                    // on which ID is numerically lower.
                    android.R.attr.textAppearance -> if (attributeIsSet) {
                        val textAppearance = attributes.getResourceId(i, 0)
                        TextViewCompat.setTextAppearance(textView, textAppearance)
                    }

                    android.R.attr.text -> {
                        // GONE rather than INVISIBLE, so an icon-only tile takes no space for the
                        // text row.
                        textView.visibility = if (attributeIsSet) View.VISIBLE else View.GONE
                        if (attributeIsSet) {
                            textView.text = attributes.getString(i)
                        }
                    }
                    android.R.attr.src -> {
                        imageView.visibility = if (attributeIsSet) View.VISIBLE else View.GONE
                        if (attributeIsSet) {
                            val resource = attributes.getResourceId(i, 0)
                            imageView.setImageResource(resource)
                        }
                    }
                    android.R.attr.textStyle -> if (attributeIsSet) {
                        val textStyle = attributes.getInt(i, 0)
                        // Passing the current typeface keeps the font family and changes only the
                        // style flags, such as bold or italic.
                        textView.setTypeface(textView.typeface, textStyle)
                    }
                    android.R.attr.textSize -> if (attributeIsSet) {
                        // getDimension already converts units to pixels (14sp becomes 14 ×
                        // scaledDensity), so COMPLEX_UNIT_PX stops the size from being scaled a
                        // second time.
                        val textSizeInPixels = attributes.getDimension(i, 0f)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixels)
                    }
                    android.R.attr.textColor -> if (attributeIsSet) {
                        val textColor = attributes.getColor(i, 0)
                        textView.setTextColor(textColor)
                    }
                    android.R.attr.textAllCaps -> if (attributeIsSet) {
                        val textAllCaps = attributes.getBoolean(i, false)
                        textView.isAllCaps = textAllCaps
                    }
                    else -> {
                        // Reachable only if an ID in the array has no branch here, so adding an
                        // attribute to the array also needs a matching branch.
                        throw UnsupportedOperationException(String.format("Unknown attribute index '%d", i))
                    }
                }
            }

            attributes.recycle()
        }
    }
}
