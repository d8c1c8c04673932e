/*
 * Request body pairing payment method ids with their default-on toggle values.
 */
package com.valvalio.android.brarelia.domain.payment

class UpdateSettingsRequest(val data: List<PaymentMethod>) {
    class PaymentMethod(val id: Long,
                        val settingDocumentToggleDefaultOn: Boolean)
}
