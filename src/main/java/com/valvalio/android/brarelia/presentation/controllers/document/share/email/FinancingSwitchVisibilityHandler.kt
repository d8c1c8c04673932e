/*
 * Reacts to the financing state: when financing is not enabled, it reveals the financing switch
 * row and attaches a listener that sends an analytics event when the switch is turned on.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.Event

class FinancingSwitchVisibilityHandler(private val owner: DocumentEmailFragment) : (Boolean) -> Unit {
    override fun invoke(isFinancingEnabled: Boolean) {
        if(isFinancingEnabled.not()) {
            owner.requireView().findViewById<FrameLayout>(R.id.financingSwitchLayout).visibility = View.VISIBLE

            owner.requireView().findViewById<SwitchCompat>(R.id.financingSwitch).setOnCheckedChangeListener { _, isChecked ->
                owner.analytics.sendEvent(
                    event =
                    if (isChecked) {
                        Event.FinancingToggleOnSendEmail()
                    } else {
                        // Turning the switch off returns from the listener before any event is
                        // built, so nothing is sent.
                        return@setOnCheckedChangeListener
                    }
                )
            }
        }
    }
}
