/*
 * Shows a radio choice between a percentage amount and a fixed amount labelled with a currency
 * symbol, and reports the chosen AmountType through a callback. The layout is inflated first, the
 * button fields are then looked up, and only after that is the group listener attached. The
 * amountType property reads and writes the group's checked button directly, so the view keeps no
 * selection state of its own.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.widgets.R

class AmountTypeSelectorView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    val defStyleAttr: Int = 0
) :
    FrameLayout(context, attributes, defStyleAttr) {
    init {
        // Must run before the field initializers below, because they look up views that exist only
        // after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_amount_type_selector, this)
    }

    private val radioGroup: RadioGroup = findViewById(R.id.amountTypeRadioGroup)
    private val percentageTypeButton: RadioButton = findViewById(R.id.percentageTypeButton)
    private val fixedTypeButton: RadioButton = findViewById(R.id.fixedTypeButton)

    var onAmountTypeChangedListener: (AmountType) -> Unit = {}
    /**
     * The initial value does not go through the setter, so the fixed button keeps its layout text
     * until this property is assigned.
     */
    var currencySymbol = "$"
        set(value) {
            fixedTypeButton.text = value
            field = value
        }

    var amountType: AmountType
        get() {
            // With no button checked the id is -1, and the result falls back to Percentage.
            return when (radioGroup.checkedRadioButtonId) {
                R.id.fixedTypeButton -> AmountType.Fixed
                R.id.percentageTypeButton -> AmountType.Percentage
                else -> AmountType.Percentage
            }
        }
        set(value) {
            // Checking a different button fires the group listener, so assigning here also calls
            // onAmountTypeChangedListener; re-checking the current button does not.
            when (value) {
                AmountType.Percentage -> percentageTypeButton.isChecked = true
                AmountType.Fixed -> fixedTypeButton.isChecked = true
            }
        }

    init {
        radioGroup.setOnCheckedChangeListener { _, _ ->
            val selectedAmountType = amountType
            onAmountTypeChangedListener(selectedAmountType)
        }
    }

    fun disableAmountTypeToggle() {
        fixedTypeButton.visibility = View.GONE
        percentageTypeButton.visibility = View.GONE
    }
}
