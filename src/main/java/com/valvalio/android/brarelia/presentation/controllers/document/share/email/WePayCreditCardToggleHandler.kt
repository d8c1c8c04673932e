/*
 * Handles the WePay state for the credit card switch. When WePay is not enabled, it shows the
 * switch row and attaches the same toggle logic as the PayPal handler: an analytics event on
 * switch-on, and a payments-off prompt on switch-off, tracked by a stored flag. In both states, if
 * the StopWepayProcessingAndroid experiment is enabled, it asks the fragment to check whether a
 * payment upgrade should be shown.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.Event

class WePayCreditCardToggleHandler(private val owner: DocumentEmailFragment) : (
    Boolean
) -> Unit {
    override fun invoke(isWePayEnabled: Boolean) {
        if (!isWePayEnabled) {
            owner.requireView().findViewById<FrameLayout>(R.id.creditCardSwitchLayout).visibility = View.VISIBLE
            if (owner.brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid)) {
                owner.checkIsWePayActiveToShowPaymentUpgrade()
            }
            // Unlike the PayPal handler, this one leaves the label text as it is.
            owner.requireView().findViewById<SwitchCompat>(R.id.creditCardEnable).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    owner.analytics.sendEvent(
                        event = Event.CreditCardToggleOnSendEmail()
                    )
                } else {
                    // An unset flag reads as false, so the prompt branch runs until the flag is
                    // stored as true just before the prompt appears.
                    val shouldShowPaymentOff = owner.userPreferenceStore.getBoolean(UserSharedPreferences.PAYMENTS_OFF_SHOWN.key, false)
                    if (shouldShowPaymentOff == null || !shouldShowPaymentOff) {
                        owner.analytics.sendEvent(
                            event = Event.PaymentsPrompt.Exposed(
                                screen = Event.PaymentsPrompt.Screen.SEND_EMAIL
                            )
                        )
                        owner.userPreferenceStore.setBoolean(
                            key = UserSharedPreferences.PAYMENTS_OFF_SHOWN.key,
                            value = true
                        )
                        owner.showPaymentOffPrompt(owner.requireView().findViewById<SwitchCompat>(R.id.creditCardEnable))
                    }
                }
            }
        } else {
            if (isWePayEnabled) {
                if (owner.brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid)) {
                    owner.checkIsWePayActiveToShowPaymentUpgrade()
                }
            }
        }
    }
}
