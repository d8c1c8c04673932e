/*
 * PayPal banner and toggle state, both nullable, as DocumentEditData, with an optional click event
 * defaulting to null so a state update alone carries no click.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState

data class PaymentsData(
    val bannerType: PayPalBannerType?,
    val toggleState: PayPalToggleState?,
    val clickEvent: ClickEvent? = null
) : DocumentEditData {
    /**
     * The objects hold no data; the type alone names the tapped control.
     */
    sealed class ClickEvent {
        object CardClicked : ClickEvent()
        object ToggleClicked : ClickEvent()
        object FaqClick : ClickEvent()
        object PaymentsFaqClick : ClickEvent()
        object PaymentsToggleClicked : ClickEvent()
    }
}
