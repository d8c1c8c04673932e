/*
 * Carries whether one provider's payment method is payable, with its ids; the account method id
 * may be null.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod

data class UpdatePaymentOptionsData(
    val payable: Boolean,
    val accountPaymentMethodId: Long?,
    val paymentProviderId: Long,
    val paymentMethodName: NamedPaymentMethod,
)
