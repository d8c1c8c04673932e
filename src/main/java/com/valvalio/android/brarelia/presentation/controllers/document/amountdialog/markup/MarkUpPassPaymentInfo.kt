/*
 * Holds three flags: pass-payment fee shown, enabled, and switched on.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

data class MarkUpPassPaymentInfo(
    val showPassPaymentFee: Boolean,
    val passPaymentFeeEnabled: Boolean,
    val passPaymentFeeOn: Boolean
)
