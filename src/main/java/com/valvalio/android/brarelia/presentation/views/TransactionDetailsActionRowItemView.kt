/*
 * A ConstraintLayout row that inflates a name label and a value button. Its properties read and
 * write those children directly, and assigning actionClicked attaches the callback to the button's
 * click listener.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.brarelia.R

class TransactionDetailsActionRowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attrs, defStyle) {

    /**
     * The default no-op is stored without running the setter, so the button has no click listener
     * until a callback is assigned.
     */
    var actionClicked: () -> Unit = {}
        set(callback) {
            findViewById<Button>(R.id.lineItemValueView).apply {
                // The listener invokes the callback captured here. Each new assignment replaces
                // the listener rather than adding another one.
                setOnClickListener {
                    callback()
                }
            }

            field = callback
        }

    init {

        inflate(context, R.layout.view_line_item_action_row_view, this)

    }

    /**
     * Holds no state of its own. It looks up the label on every access, so it reflects whatever
     * the view currently shows.
     */
    var lineItemName: CharSequence
        get() = findViewById<TextView>(R.id.lineItemNameView).text
        set(value) { findViewById<TextView>(R.id.lineItemNameView).text = value }

    var lineItemValue: CharSequence
        get() = findViewById<Button>(R.id.lineItemValueView).text
        set(value) { findViewById<Button>(R.id.lineItemValueView).text = value }

}
