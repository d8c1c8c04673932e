/*
 * A settings row pairing a payment-method title with a toggle. The switch state is mirrored in
 * paymentsDefaultOn, and each change calls onPaymentsToggled.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R

class PaymentsMethodSettingsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_payments_method_settings_row, this)

        // This also fires when code assigns paymentsDefaultOn a new value, because that changes
        // the switch.
        findViewById<SwitchCompat>(R.id.paymentMethodToggleButton).setOnCheckedChangeListener { _, isChecked ->
            paymentsDefaultOn = isChecked
            onPaymentsToggled()
        }
    }

    var onPaymentsToggled: () -> Unit = {}

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.paymentMethodNameText).text
        set(value) {
            findViewById<TextView>(R.id.paymentMethodNameText).text = value
        }

    /**
     * The initializer writes the field without going through the setter, so the switch keeps its
     * layout state until the property is assigned.
     */
    var paymentsDefaultOn = true
        set(value) {
            field = value
            findViewById<SwitchCompat>(R.id.paymentMethodToggleButton).isChecked = field
        }
}
