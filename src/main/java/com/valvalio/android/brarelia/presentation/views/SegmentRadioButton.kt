/*
 * Paints a radio button as one segment of a segmented bar in a RadioGroup, drawing its fill,
 * borders and centred label itself without calling super.onDraw. Checked segments are filled with
 * the secondary colour and show white text, while unchecked ones are white with black text and
 * borders. Each segment reads its predecessor's state to decide on a left border, so setChecked
 * repaints the next sibling when this one changes.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.valvalio.android.widgets.R

class SegmentRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {

    private val textBounds = Rect()
    private val blackColor by lazy { ContextCompat.getColor(context, R.color.black) }
    private val whiteColor by lazy { ContextCompat.getColor(context, R.color.white) }
    private val brareliaGreenColor by lazy { ContextCompat.getColor(context, R.color.secondary) }

    override fun setChecked(checked: Boolean) {
        // Compared before super.setChecked, because isChecked already holds the new value
        // afterwards; an unchanged state skips the sibling repaint.
        val valueChanged = checked != isChecked
        super.setChecked(checked)
        if (!valueChanged) {
            return
        }
        // The next segment draws its left border depending on this one's state
        val parent = parent
        if (parent is ViewGroup) {
            val child = parent.indexOfChild(this)
            if (child < parent.childCount - 1) {
                parent.getChildAt(child + 1).invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val selected = isChecked
        canvas.drawColor(if (selected) brareliaGreenColor else whiteColor)
        if (!selected) {
            val paint = paint
            paint.style = Paint.Style.FILL
            paint.color = blackColor
            val group = parent as? RadioGroup
                ?: throw IllegalStateException("Segment Radio Button must be direct child of Radio Group")
            val index = group.indexOfChild(this)
            val lastIndex = group.childCount
            // Drawn when this is the first child or the previous one is unchecked, so two
            // unchecked neighbours share one line; the previous child must be a RadioButton or the
            // cast throws.
            val shouldDrawLeftBorder =
                (index == 0 || !(group.getChildAt(index - 1) as RadioButton).isChecked)
            if (shouldDrawLeftBorder) {
                canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint)
            }
            canvas.drawLine(0f, 0f, width.toFloat(), 0f, paint)
            canvas.drawLine(0f, height.toFloat() - 1f, width.toFloat(), height.toFloat() - 1f, paint)
            // Only the last child draws a right edge.
            if (index == lastIndex - 1) {
                canvas.drawLine(width.toFloat() - 1f, 0f, width.toFloat() - 1f, height.toFloat(), paint)
            }
        }
        val paint = paint
        paint.color = if (isChecked) whiteColor else blackColor
        paint.textSize = textSize
        paint.typeface = typeface
        paint.getTextBounds(text.toString(), 0, text.length, textBounds)
        val x = (width - textBounds.width()) / 2
        // textBounds.top is negative above the baseline, which centres the glyph box vertically:
        // height 40 and top -14 give baseline 27, so the glyphs span 13 to 27.
        val y = (height - textBounds.top) / 2
        canvas.drawText(text.toString(), x.toFloat(), y.toFloat(), paint)
    }
}
