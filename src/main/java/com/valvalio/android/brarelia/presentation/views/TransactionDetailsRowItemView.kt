/*
 * A ConstraintLayout row that inflates a label and a value text view and exposes both texts as
 * properties. The properties read from and write to the views directly, so they hold no copy of
 * the values.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.brarelia.R

class TransactionDetailsRowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {


    init {

        inflate(context, R.layout.view_line_item_row_view, this)

    }

    var lineItemName: CharSequence
        get() = findViewById<TextView>(R.id.labelTextView).text
        set(value) { findViewById<TextView>(R.id.labelTextView).text = value }

    var lineItemValue: CharSequence
        get() = findViewById<TextView>(R.id.valueTextView).text
        set(value) { findViewById<TextView>(R.id.valueTextView).text = value }

}
