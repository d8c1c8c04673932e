/*
 * Renders a PaymentsData on the document edit screen as a PayPal toggle, a pass-transaction-fee
 * toggle, banner cards and a risk flag. show stores the data, sets the visibility and state of
 * each child view, then emits DataChanged. The listener callbacks copy the stored data with a
 * ClickEvent and send it through sendOnClickEvent; the two toggle callbacks first replace the
 * stored data and emit DataChanged. Because every callback reads the lateinit data, show must run
 * before any click, or the read throws.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments

import android.view.View
import android.view.ViewGroup
import com.google.android.material.card.MaterialCardView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI.DataChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.views.PassTransactionFeesView
import com.valvalio.android.payments.views.PayPalRiskView
import com.valvalio.android.payments.views.PayPalToggleView
import com.valvalio.android.payments.views.PayPalToggleView.ToggleState
import java.math.BigDecimal

class PaymentsView(container: ViewGroup) :
    DocumentEditContract.BaseView<PaymentsData>(container, R.layout.document_view_payments),
    PayPalToggleView.Listener,
    PassTransactionFeesView.Listener {

    /**
     * Latest data shown or edited; replaced by show and by both toggle callbacks, and read by
     * every click handler.
     */
    private lateinit var data: PaymentsData

    /**
     * All payment views start hidden; show reveals them based on the toggle state and banner type.
     */
    init {
        containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view).visibility =
            View.GONE
        containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).visibility =
            View.GONE

        // The card and its optional learn-more button send the same CardClicked event, carrying
        // only the current data and nothing that tells which card was tapped.
        fun bindCard(card: View, learnMoreButton: View?) {
            card.visibility = View.GONE
            card.setOnClickListener {
                sendOnClickEvent(data.copy(clickEvent = PaymentsData.ClickEvent.CardClicked))
            }
            learnMoreButton?.setOnClickListener {
                sendOnClickEvent(data.copy(clickEvent = PaymentsData.ClickEvent.CardClicked))
            }
        }

        bindCard(
            containerView.findViewById(R.id.intro_card),
            containerView.findViewById(R.id.intro_card_learn_more)
        )
        bindCard(
            containerView.findViewById(R.id.onboarding_card),
            containerView.findViewById(R.id.onboarding_card_learn_more)
        )
        // The coming-soon card has no learn-more button, so only the card itself is clickable.
        bindCard(containerView.findViewById(R.id.coming_soon_card), null)
    }

    override fun show(data: PaymentsData, showProBadge: Boolean) {
        this.data = data

        // With a null toggle state only the fee view is hidden; the PayPal toggle keeps whatever
        // visibility it had before.
        data.toggleState?.let {
            containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view).visibility =
                View.VISIBLE
            containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).run {
                this.visibility = if (it.showPaymentFee) View.VISIBLE else View.GONE
            }
            // Both child views get this view as listener on every show call, which is what routes
            // their clicks to the overrides below.
            containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                .initialize(this)
            containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view)
                .initialize(this)
            val isEnabled = it is PayPalToggleState.Enabled
            // Blocked always maps to an unchecked toggle, whatever it held; Enabled and Disabled
            // keep their own checked flag.
            val (toggleState, isToggleChecked) = when (it) {
                is PayPalToggleState.Enabled -> ToggleState.ENABLED to it.checked
                is PayPalToggleState.Disabled -> ToggleState.DISABLED to it.checked
                is PayPalToggleState.Blocked -> ToggleState.BLOCKED to false
            }

            // The error appears only for a Disabled state with a currency mismatch; every other
            // state clears it.
            if (it is PayPalToggleState.Disabled) {
                containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                    .showError(it.currencyMismatch)
            } else {
                containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                    .showError(false)
            }
            // The transaction fee text is hidden only when the state is Blocked.
            if (it is PayPalToggleState.Blocked) {
                containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                    .showTransactionFee(false)
            } else {
                containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                    .showTransactionFee(true)
            }
            containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
                .update(toggleState, isToggleChecked)

            // The fee toggle is usable only when PayPal is both enabled and checked. For example,
            // Enabled(checked=true, paymentFeeChecked=true) gives ENABLED and checked,
            // Enabled(checked=false) gives DISABLED and unchecked, Disabled gives DISABLED and
            // unchecked, and Blocked gives BLOCKED and unchecked.
            if (isEnabled) {
                it as PayPalToggleState.Enabled
                if (it.checked) {
                    containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view)
                        .update(
                            ToggleState.ENABLED,
                            it.paymentFeeChecked
                        )
                } else {
                    containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view)
                        .update(
                            ToggleState.DISABLED,
                            false
                        )
                }
            } else {
                containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view)
                    .update(toggleState, false)
            }
        } ?: run {
            containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).visibility =
                View.GONE
        }

        // A risk hold swaps the banner card for the risk flag. OnBoarded shows no card at all, and
        // Intro leaves the risk flag untouched. Any other banner type changes nothing.
        data.bannerType?.let { bannerType ->
            when (bannerType) {
                is PayPalBannerType.Intro -> {
                    containerView.findViewById<MaterialCardView>(R.id.intro_card).visibility =
                        View.VISIBLE
                }
                is PayPalBannerType.OnBoarding -> {
                    containerView.findViewById<PayPalRiskView>(R.id.risk_flag_payments_view).visibility =
                        if (bannerType.riskHold) View.VISIBLE else View.GONE
                    containerView.findViewById<MaterialCardView>(R.id.onboarding_card).visibility =
                        if (bannerType.riskHold) View.GONE else View.VISIBLE
                }
                is PayPalBannerType.OnBoarded -> {
                    containerView.findViewById<PayPalRiskView>(R.id.risk_flag_payments_view).visibility =
                        if (bannerType.riskHold) View.VISIBLE else View.GONE
                }
                is PayPalBannerType.ComingSoon -> {
                    containerView.findViewById<PayPalRiskView>(R.id.risk_flag_payments_view).visibility =
                        if (bannerType.riskHold) View.VISIBLE else View.GONE
                    containerView.findViewById<MaterialCardView>(R.id.coming_soon_card).visibility =
                        if (bannerType.riskHold) View.GONE else View.VISIBLE
                }
                else -> {}
            }
        }
        // Emitted at the end of every show, even when both toggle state and banner type are null.
        uiEventSource.accept(DataChanged(data))
    }


    /**
     * Marks this section as available without the pro tier.
     */
    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    /**
     * Show/hide pass payment fees view.
     *
     * @param show the visibility state of pass payment fees
     */
    fun showPassPaymentFeeView(show: Boolean) {
        containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).run {
            this.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onFaqClicked() {
        sendOnClickEvent(data.copy(clickEvent = PaymentsData.ClickEvent.FaqClick))
    }

    /**
     * Only an Enabled state is rewritten. Turning PayPal on or off always clears the pass-fee
     * choice, while other states keep their toggle state but still carry the ToggleClicked event.
     */
    override fun onToggleClicked(checked: Boolean) {
        data = data.copy(
            toggleState = (data.toggleState as? PayPalToggleState.Enabled)?.copy(
                checked = checked,
                paymentFeeChecked = false
            ) ?: data.toggleState,
            clickEvent = PaymentsData.ClickEvent.ToggleClicked
        )

        // Listeners see the updated data before the click event goes out.
        uiEventSource.accept(DataChanged(data))
        sendOnClickEvent(data)
        // The fee view is reset to unchecked either way, so it matches the cleared
        // paymentFeeChecked; it is enabled only when PayPal was switched on.
        if (checked) {
            containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).update(
                ToggleState.ENABLED,
                false
            )
        } else {
            containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view).update(
                ToggleState.DISABLED,
                false
            )
        }
    }

    /**
     * Sets the processing rate for PayPal transactions.
     *
     * @param variableFeePercent The percentage fee, or null.
     * @param fixedFeeCents The fixed fee in cents, or null.
     */
    fun setProcessingRateCopy(variableFeePercent: BigDecimal?, fixedFeeCents: Int?) {
        // Passes both values straight to the toggle view, nulls included.
        containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view).setProcessingRateCopy(
            variableFeePercent,
            fixedFeeCents
        )
    }

    /**
     * Only an Enabled state records the new fee choice, and the PayPal checked flag is kept as it
     * was.
     */
    override fun onPaymentFeeToggleClicked(checked: Boolean) {
        data = data.copy(
            toggleState = (data.toggleState as? PayPalToggleState.Enabled)?.copy(
                paymentFeeChecked = checked
            ) ?: data.toggleState,
            clickEvent = PaymentsData.ClickEvent.PaymentsToggleClicked
        )

        uiEventSource.accept(DataChanged(data))
        sendOnClickEvent(data)
        // After emitting, the PayPal toggle view is set to on, so the fee choice always appears
        // next to an active toggle.
        containerView.findViewById<PayPalToggleView>(R.id.paypal_toggle_view)
            .setToggleState(true)
    }

    /**
     * Shows the disabled pass transaction fee.
     */
    fun disablePassPaymentFee() {
        // Makes the fee view visible even if show hid it, then shows it disabled and unchecked.
        showPassPaymentFeeView(true)
        containerView.findViewById<PassTransactionFeesView>(R.id.pass_payment_fee_view)
            .update(ToggleState.DISABLED, false)
    }

    /**
     * Sends PaymentsFaqClick, which is a separate event from the FaqClick sent by the PayPal
     * toggle's FAQ link.
     */
    override fun onPaymentFeeInfoClicked() {
        sendOnClickEvent(data.copy(clickEvent = PaymentsData.ClickEvent.PaymentsFaqClick))
    }
}
