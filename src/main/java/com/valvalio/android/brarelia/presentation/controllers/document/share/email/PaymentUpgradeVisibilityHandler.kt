/*
 * Decides from a pair of WePay payment methods and a PayPal banner type whether to swap the credit
 * card switch for the WePay overlay. Only the list half of the pair is read, and the banner type
 * is ignored. When the list is empty and the fragment's PayPal state is not Enabled, the switch is
 * unchecked and hidden. WePay toggles are then shown in the overlay's content, and overlay taps
 * open the PayPal bottom sheet.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.views.WePayOverlayContainer

class PaymentUpgradeVisibilityHandler(private val owner: DocumentEmailFragment) : (
    Pair<List<PaymentMethodViewModel>, PayPalBannerType>
) -> Unit {

    override fun invoke(methodsAndBanner: Pair<List<PaymentMethodViewModel>, PayPalBannerType>) {
        val (wePayMethods) = methodsAndBanner
        val isWePayActive = wePayMethods.isNotEmpty()
        val isPayPalActive = owner.paypalToggleState is PayPalToggleState.Enabled

        if (!isWePayActive && !isPayPalActive) {
            // If the switch was on, unchecking it fires any checked-change listener already
            // attached, just as a user's switch-off would.
            owner.requireView().findViewById<SwitchCompat>(R.id.creditCardEnable).isChecked = false
            owner.requireView().findViewById<FrameLayout>(R.id.creditCardSwitchLayout).visibility = View.GONE
            owner.showWePayToggles(owner.requireView().findViewById<WePayOverlayContainer>(R.id.we_pay_overlay_container).contentContainer)

            owner.requireView().findViewById<WePayOverlayContainer>(R.id.we_pay_overlay_container).initialize(object : WePayOverlayContainer.WePayOverlayListener {
                override fun onOverlayClick() {
                    // The first tap also adds the bottom sheet fragment and then sets the flag.
                    // Later taps only show the sheet and click its header, so the fragment is
                    // added once while the flag stays true.
                    if (!owner.wePayOverlayClicked) {
                        owner.bottomSheetListener?.addBottomSheetFragment()
                        owner.bottomSheetListener?.showPayPalBottomSheet()
                        owner.clickBottomSheetActionHeader()
                        owner.wePayOverlayClicked = true
                    } else {
                        owner.bottomSheetListener?.showPayPalBottomSheet()
                        owner.clickBottomSheetActionHeader()
                    }
                    owner.analytics.sendEvent(Event.PayPal.PayPalPopupViewed(Event.PayPal.Source.SEND_EMAIL))
                }
            })
        }
    }
}
