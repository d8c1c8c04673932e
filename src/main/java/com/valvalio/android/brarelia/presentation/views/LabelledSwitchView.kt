/*
 * Combines a label and a SwitchCompat, inflated from one layout, into one control. Its properties
 * read and write those child views on every access, so the wrapper keeps no state of its own, and
 * XML attributes are applied once in init.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R

class LabelledSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning a changed value fires any listener set through onChecked.
     */
    var checked
        get() = findViewById<SwitchCompat>(R.id.switch_view).isChecked
        set(value: Boolean) {
            findViewById<SwitchCompat>(R.id.switch_view).isChecked = value
        }

    var labelText: CharSequence
        get() = findViewById<TextView>(R.id.switch_label).text
        set(value: CharSequence) {
            findViewById<TextView>(R.id.switch_label).text = value
        }

    init {
        // Inflate first, because every property above looks up child views that only exist after
        // this.
        inflate(context, R.layout.view_labelled_switch, this)
        if (attrs != null) {
            // The checked state is assigned even when the attribute is absent, in which case it
            // becomes false.
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.LabelledSwitchView
            )
            // Styleable indices: 0 label text size, 1 label text style, 2 checked state
            checked = a.getBoolean(2, false)
            if (a.hasValue(R.styleable.LabelledSwitchView_descriptionText)) {
                labelText = a.getText(R.styleable.LabelledSwitchView_descriptionText)
            }
            // The size is already in pixels, so PX units avoid scaling it twice.
            if (a.hasValue(0)) {
                findViewById<TextView>(R.id.switch_label).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(0, 0f)
                )
            }
            // Keeps the current typeface family and changes only its style.
            if (a.hasValue(1)) {
                findViewById<TextView>(R.id.switch_label).setTypeface(
                    findViewById<TextView>(R.id.switch_label).typeface,
                    a.getInteger(1, Typeface.NORMAL)
                )
            }

            a.recycle()
        }
    }

    /**
     * Replaces any earlier listener, and the callback gets this wrapper rather than the inner
     * switch.
     */
    fun onChecked(callback: (LabelledSwitchView, Boolean) -> Unit) {
        findViewById<SwitchCompat>(R.id.switch_view).setOnCheckedChangeListener { _, b -> callback(this, b) }
    }

    companion object {
        /**
         * Created without attrs, so init skips styling before both properties are set.
         */
        fun newInstance(
            context: Context,
            checked: Boolean,
            descriptionTextResId: CharSequence
        ): LabelledSwitchView {
            val view = LabelledSwitchView(context)
            view.checked = checked
            view.labelText = descriptionTextResId
            return view
        }
    }
}
