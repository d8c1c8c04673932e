/*
 * An edit text that paints fixed prefix and suffix strings around the typed text with its own
 * paint, but only while the text is non-empty. onMeasure keeps the prefix width current, and
 * onDraw shifts the text to make room unless gravity centers it horizontally.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.leanplum.fcm.R

class PrefixSuffixEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var prefixWidth = 0f
    var prefix: String = ""
        set(value) {
            field = value
            measurePrefixWidth()
            invalidate()
        }
    /**
     * No remeasure is needed here, since the suffix position is computed from the text width at
     * draw time.
     */
    var suffix: String = ""
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measurePrefixWidth()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * When the text is not centered, the canvas is translated so the text starts after the prefix,
     * which is then drawn at x 0.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.run {
            save()
            if (!isHorizontallyCentered() && text?.isNotEmpty() == true) {
                translate(prefixWidth, 0f)
            }

            super.onDraw(this)

            if (isHorizontallyCentered()) {
                setMatrix(null)
            } else {
                restore()
            }

            text?.let {
                if (it.isNotEmpty()) {
                    drawText(prefix, prefixPosition(), baseline.toFloat(), paint)
                    drawText(suffix, suffixPosition(), baseline.toFloat(), paint)
                }
            }
        }
    }

    /**
     * In the centered case, with a width of 400, a text width of 100 and a prefix width of 20, the
     * prefix starts at 130 and the suffix at 250.
     */
    private fun prefixPosition(): Float {
        return if (isHorizontallyCentered()) {
            ((width / 2) - prefixWidth - paint.measureText("$text") / 2).toFloat()
        } else {
            0f
        }
    }

    private fun suffixPosition(): Float {
        return if (isHorizontallyCentered()) {
            (width / 2 + paint.measureText("$text") / 2).toFloat()
        } else {
            paint.measureText("$text") + this.totalPaddingLeft + prefixWidth
        }
    }

    private fun measurePrefixWidth() {
        prefixWidth = paint.measureText(prefix)
        prefixWidth += paint.letterSpacing
    }

    /**
     * Masking keeps only the horizontal bits, so gravity center matches through the
     * CENTER_HORIZONTAL check.
     */
    private fun isHorizontallyCentered(): Boolean = (Gravity.HORIZONTAL_GRAVITY_MASK and gravity).let {
        (it == Gravity.CENTER || it == Gravity.CENTER_HORIZONTAL)
    }
}
