/*
 * Outcomes for the payments prompt: do nothing, ask, turn all on, or onboard, with a flag marking
 * whether it is PayPal.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di

sealed class PaymentsPromptBehavior {

  object Nothing : PaymentsPromptBehavior()

  object Ask : PaymentsPromptBehavior()

  object TurnOnAll : PaymentsPromptBehavior()

  data class OnBoard(val isPayPal: Boolean) : PaymentsPromptBehavior()
}
