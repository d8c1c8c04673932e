/*
 * Handles the PayPal state for the send-email screen's credit card switch. When PayPal is not
 * enabled, it shows the switch row, sets its label text and listens for toggles. Turning the
 * switch on sends an analytics event. Turning it off may show a payments-off prompt, guarded by a
 * stored preference flag.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.Event

class PayPalCreditCardToggleHandler(private val owner: DocumentEmailFragment) : (Boolean) -> Unit {
    override fun invoke(isPayPalEnabled: Boolean) {
        if (!isPayPalEnabled) {
            owner.requireView().findViewById<FrameLayout>(R.id.creditCardSwitchLayout).visibility = View.VISIBLE
            owner.requireView().findViewById<TextView>(R.id.credit_card_label).text = owner.getString(2131820586)
            owner.requireView().findViewById<SwitchCompat>(R.id.creditCardEnable).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    owner.analytics.sendEvent(
                        event = Event.CreditCardToggleOnSendEmail()
                    )
                } else {
                    // The flag defaults to false when unset, so the first switch-off takes the
                    // prompt branch.
                    val shouldShowPaymentOff = owner.userPreferenceStore.getBoolean(UserSharedPreferences.PAYMENTS_OFF_SHOWN.key, false)
                    if (shouldShowPaymentOff == null || !shouldShowPaymentOff) {
                        owner.analytics.sendEvent(
                            event = Event.PaymentsPrompt.Exposed(
                                screen = Event.PaymentsPrompt.Screen.SEND_EMAIL
                            )
                        )
                        // The flag is written before the prompt is shown, so later switch-offs
                        // skip both the exposure event and the prompt.
                        owner.userPreferenceStore.setBoolean(
                            key = UserSharedPreferences.PAYMENTS_OFF_SHOWN.key,
                            value = true
                        )
                        owner.showPaymentOffPrompt(owner.requireView().findViewById<SwitchCompat>(R.id.creditCardEnable))
                    }
                }
            }
        }
    }
}
