package com.valvalio.android.payments.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.payments.R

/**
 * Switch for passing the transaction fee on, with a link to the fee FAQ.
 */
@SuppressLint("ClickableViewAccessibility")
class PassTransactionFeesView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr) {

    /**
     * Starts BLOCKED, so a tap on the whole view before update() reports the switch's current
     * value instead of flipping it.
     */
    private var state: PayPalToggleView.ToggleState = PayPalToggleView.ToggleState.BLOCKED

    init {
        inflate(context, R.layout.layout_pass_transaction_fees, this)
    }

    fun initialize(listener: Listener) {
        // A tap on the row outside the switch behaves by state. BLOCKED reports the unchanged
        // value, DISABLED ignores it, and any other state flips the switch, which then reports
        // through its checked-change listener.
        setOnClickListener {
            when (state) {
                PayPalToggleView.ToggleState.BLOCKED -> {
                    val selectedValue = this.findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).isChecked
                    listener.onPaymentFeeToggleClicked(selectedValue)
                }

                PayPalToggleView.ToggleState.DISABLED -> {
                    // no op
                }

                else -> {
                    this.findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).isChecked =
                        !this.findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).isChecked
                }
            }
        }

        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            listener.onPaymentFeeToggleClicked(isChecked)
        }

        // A tag of "disregard" marks changes made by update(), which must not reach the listener.
        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            // Don't fire the listener if the Switch's tag is "disregard". In code, we're differentiating between when the user's touch
            // triggered the switch & when setChecked set its value.
            if (buttonView.tag != "disregard") {
                listener.onPaymentFeeToggleClicked(isChecked)
            }
        }

        findViewById<FrameLayout>(R.id.pass_payment_fee_faq).setOnClickListener {
            listener.onPaymentFeeInfoClicked()
        }
    }

    /**
     * The switch, FAQ link and text are enabled only for ENABLED. The row's own click still goes
     * through the state handling in initialize().
     */
    fun update(state: PayPalToggleView.ToggleState, checked: Boolean) {
        this.state = state

        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).isEnabled = (state == PayPalToggleView.ToggleState.ENABLED)
        findViewById<FrameLayout>(R.id.pass_payment_fee_faq).isEnabled = (state == PayPalToggleView.ToggleState.ENABLED)

        // Update the switch state
        // We've got to do this jank where we set the switch tag to ignore the next listener trigger when `isChecked` is set. Default behavior in the
        // current UI is to trigger the check changed listener when `isChecked` is set, but we want to disregard that listener trigger. Setting the
        // tag like we're doing explicitly tells the listener to disregard that value ONLY, then the tag is cleared for normal behavior.

        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).tag = "disregard"
        // This must sit between setting and clearing the tag, because the checked-change callback
        // runs inside this assignment and has to see "disregard".
        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).isChecked = checked
        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).tag = null

        // Disable the text if not enabled
        findViewById<TextView>(R.id.payment_fee_text).isEnabled = (state == PayPalToggleView.ToggleState.ENABLED)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Listeners are dropped on detach, so initialize() must run again after reattaching for
        // taps to be reported.
        findViewById<FrameLayout>(R.id.pass_payment_fee_faq).setOnClickListener(null)
        setOnClickListener(null)
        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).setOnTouchListener(null)
        findViewById<SwitchCompat>(R.id.pass_payment_fee_switch).setOnCheckedChangeListener(null)
    }

    /**
     * The toggle callback gets the new value after a user change, or the unchanged value when the
     * row is tapped while BLOCKED.
     */
    interface Listener {
        fun onPaymentFeeInfoClicked()
        fun onPaymentFeeToggleClicked(checked: Boolean)
    }
}
