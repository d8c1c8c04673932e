/*
 * Sources of a payments prompt: deposits, payment schedule, or both.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di

enum class PaymentsPromptSource {

  Deposits, PaymentSchedule, DepositAndPaymentSchedule
}
