/*
 * Shows a PayPal on/off switch with a learn-more area, an error message and a fee note, and turns
 * taps into Listener calls according to a ToggleState. initialize wires the click, touch and
 * checked-change handlers, and those handlers read the state field that update sets. Changes made
 * through update are tagged so they are not reported back as user taps, and every handler is
 * removed on detach.
 */
package com.valvalio.android.payments.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalio.android.payments.R
import java.math.BigDecimal

@SuppressLint("ClickableViewAccessibility")
class PayPalToggleView @JvmOverloads constructor(
  context: Context,
  attributes: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr) {

    /**
     * Starts as BLOCKED, so until update is called a tap on the view reports the current value
     * instead of flipping the switch.
     */
    private var state = PayPalToggleView.ToggleState.BLOCKED

    interface Listener {
        fun onFaqClicked()
        fun onToggleClicked(checked: Boolean)
    }

    init {
        inflate(context, R.layout.layout_paypal_toggle, this)
    }

    /**
     * Must be called for the view to react to taps. onDetachedFromWindow removes every handler set
     * here, so a view that is attached again needs another call.
     */
    fun initialize(listener: Listener) {
        findViewById<FrameLayout>(R.id.learn_more).setOnClickListener {
            listener.onFaqClicked()
        }
        setOnClickListener {
            // DISABLED ignores the tap. BLOCKED reports the unchanged value, for example true
            // while the switch stays on. ENABLED flips the switch, and that flip reaches the
            // listener through the checked-change handler below.
            when (state) {
                PayPalToggleView.ToggleState.DISABLED -> {
                }
                PayPalToggleView.ToggleState.BLOCKED -> {
                    listener.onToggleClicked(findViewById<SwitchCompat>(R.id.toggle).isChecked)
                }
                else -> {
                    findViewById<SwitchCompat>(R.id.toggle).isChecked =
                        !(findViewById<SwitchCompat>(R.id.toggle).isChecked)
                }
            }
        }
        // While blocked or disabled the switch does not flip itself; the tap is reported instead.
        findViewById<SwitchCompat>(R.id.toggle).setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP && (state == PayPalToggleView.ToggleState.BLOCKED || state == PayPalToggleView.ToggleState.DISABLED)) {
                listener.onToggleClicked(findViewById<SwitchCompat>(R.id.toggle).isChecked)
                true
            } else {
                false
            }
        }
        // This only fires when the checked value actually changes, so a tap in ENABLED produces
        // exactly one onToggleClicked call with the new value.
        findViewById<SwitchCompat>(R.id.toggle).setOnCheckedChangeListener { compoundButton, next ->
            if (compoundButton.tag != "disregard") {
                listener.onToggleClicked(next)
            }
        }
    }

    /**
     * ENABLED and BLOCKED both leave the switch and the learn-more area enabled. Only DISABLED
     * turns them off and shows the overlay.
     */
    fun update(state: ToggleState, checked: Boolean) {
        this.state = state
        findViewById<SwitchCompat>(R.id.toggle).isEnabled =
            state == ToggleState.ENABLED || state == ToggleState.BLOCKED
        findViewById<View>(R.id.toggle_overlay).visibility =
            if (state == ToggleState.DISABLED) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.learn_more).isEnabled =
            state == ToggleState.ENABLED || state == ToggleState.BLOCKED
        // The tag keeps the checked-change listener from reporting this programmatic change.
        findViewById<SwitchCompat>(R.id.toggle).tag = "disregard"
        findViewById<SwitchCompat>(R.id.toggle).isChecked = checked
        findViewById<SwitchCompat>(R.id.toggle).tag = null
    }

    fun showError(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.error_message_view).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    fun showTransactionFee(show: Boolean) {
        findViewById<TextView>(R.id.paypal_transaction_message).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the value without the tag. If it differs from the current value, the listener receives
     * onToggleClicked with it, unlike a change made through update.
     */
    fun setToggleState(checked: Boolean) {
        findViewById<SwitchCompat>(R.id.toggle).isChecked = checked
    }

    /**
     * Inserts the percent first and then the cent amount into the fees string resource, and shows
     * the result in the transaction message.
     */
    fun setProcessingRateCopy(variableFeePercent: BigDecimal?, fixedFeeCent: Int?) {
        val copy = String.format(resources.getString(R.string.paypal_fees_postscript), variableFeePercent, fixedFeeCent)
        findViewById<TextView>(R.id.paypal_transaction_message).text = copy
    }

    enum class ToggleState {
        ENABLED, DISABLED, BLOCKED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        findViewById<FrameLayout>(R.id.learn_more).setOnClickListener(null)
        setOnClickListener(null)
        findViewById<SwitchCompat>(R.id.toggle).setOnTouchListener(null)
        findViewById<SwitchCompat>(R.id.toggle).setOnCheckedChangeListener(null)
    }
}
