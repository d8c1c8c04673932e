/*
 * Renders one editable payment row with a name field, an amount field and a delete button. The
 * amount field's prefix, suffix, hint and input filter follow the chosen amount type. The initial
 * name and amount come from XML attributes, and edits reach the owner through three callback
 * properties it assigns. The value property reads and writes the amount field as a BigDecimal, and
 * empty or unparseable text reads as zero. Set currencySymbol before switching amountType to
 * Fixed, because the symbol is copied into the field only at that moment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.presentation.RegexInputFilter
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.presentation.views.PrefixSuffixEditText
import java.math.BigDecimal

class PaymentScheduleItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Becomes true once the delete button is tapped and is never reset here, so the owner can tell
     * removed rows apart.
     */
    var markedForRemoval: Boolean = false
        private set

    var showDeleteIcon: Boolean = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps the button's space, so the row's layout does not
            // shift when it is toggled.
            deleteButton.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var currencySymbol = "$"

    var amountType: AmountType = AmountType.Percentage
        set(value) {
            // The views are reconfigured before the field is stored; values other than Percentage
            // and Fixed are stored without touching the amount field.
            when (value) {
                AmountType.Percentage -> setPercentage()
                AmountType.Fixed -> setFixedAmountType()
                else -> {}
            }
            field = value
        }

    var onDeleteIconClickListener: () -> Unit = {}
    var onNameChangedListener: (String) -> Unit = {}
    var onValueChangedListener: (BigDecimal) -> Unit = {}

    private val deleteButton: View

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(2131493380, this)
        deleteButton = findViewById(R.id.deleteButton)
        showDeleteIcon = false

        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.PaymentScheduleItemView, defStyleAttr, 0
        )
        // The initial name and amount are written before the text listeners below are attached, so
        // these writes never reach the callbacks.
        this::nameLabel.set(attributes.getString(0)
            ?: resources.getStringArray(2130903043)[0])
        this::value.set(attributes.getString(1)?.let { BigDecimal(it) }
            ?: BigDecimal.ZERO)
        attributes.recycle()

        deleteButton.setOnClickListener {
            // The flag is set before the callback runs, so the listener already sees this row as
            // removed.
            markedForRemoval = true
            onDeleteIconClickListener()
        }

        findViewById<EditText>(R.id.paymentNameEditText).addTextChangedListener(
            object : TextChangedListener() {
                override fun afterTextChanged(s: Editable) {
                    onNameChangedListener(s.toString())
                }
            }
        )

        findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).requestFocus()
        findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).addTextChangedListener(
            object : TextChangedListener() {

                private var previousValue: BigDecimal = BigDecimal.ZERO

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // The text is parsed before each edit so that afterTextChanged reports only
                    // real changes in the number; BigDecimal equality counts scale, so 5 and 5.0
                    // differ and would fire.
                    previousValue = valueFromString(s.toString())
                }

                override fun afterTextChanged(s: Editable) {
                    if (previousValue != value) {
                        onValueChangedListener(value)
                    }
                }
            }
        )
    }

    var nameLabel: String
        get() = findViewById<EditText>(R.id.paymentNameEditText).text.toString()
        set(text) {
            val paymentNameEditText = findViewById<EditText>(R.id.paymentNameEditText)
            val selectionStart = paymentNameEditText.selectionStart
            paymentNameEditText.setText(text)
            if (text.isNotEmpty()) {
                // Restores the cursor, clamped to the new length: a cursor at 8 with new text of 7
                // characters lands at 7.
                paymentNameEditText.setSelection(minOf(selectionStart, paymentNameEditText.text.length))
            }
        }

    var value: BigDecimal
        get() = valueFromString(findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).text.toString().trim())
        set(value) {
            val paymentAmountEditText = findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText)
            // Zero and negative values clear the field so the hint shows instead, and the getter
            // then reads the empty text back as zero.
            if (value > BigDecimal.ZERO) {
                val text = value.toPlainString()
                val selectionStart = paymentAmountEditText.selectionStart
                paymentAmountEditText.setText(text)
                if (text.isNotEmpty()) {
                    paymentAmountEditText.setSelection(
                        minOf(selectionStart, paymentAmountEditText.text?.length ?: 0)
                    )
                }
            } else {
                paymentAmountEditText.setText(null)
            }
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<EditText>(R.id.paymentNameEditText).isEnabled = enabled
        findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).isEnabled = enabled
    }

    private fun setPercentage() {
        findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).run {
            prefix = ""
            suffix = "%"
            hint = "%"
            // The pattern admits up to two integer digits with up to two decimals and an optional
            // percent sign, or 100 with only zeros after the point.
            filters = arrayOf<InputFilter>(
                RegexInputFilter(
                    "^(0*([\\d]{0,2}(\\.\\d{0,2})?)\\%{0,1})|((100(\\.0{0,2})?)\\%{0,1})"
                )
            )
        }
    }

    private fun setFixedAmountType() {
        findViewById<PrefixSuffixEditText>(R.id.paymentAmountEditText).run {
            suffix = ""
            prefix = currencySymbol
            hint = currencySymbol
            filters = arrayOf<InputFilter>(
                RegexInputFilter("^\\d*(\\.\\d{0,2})?")
            )
        }
    }

    private fun valueFromString(value: String): BigDecimal {
        return try {
            return BigDecimal(value)
        } catch (ignore: NumberFormatException) {
            BigDecimal.ZERO
        }
    }
}
