/*
 * Defines both sides of a view–presenter pair for an invoice's list of transactions and payment
 * options. The View side holds the rendering entry points, for the transaction list, totals,
 * loading and empty states and payment-method toggles, and the calls that open other screens and
 * dialogs. The Presenter side holds the entry points for start and for user events such as
 * toggles, reminder clicks and transaction action links. TransactionListModule binds
 * TransactionListPresenter as the Presenter, and TransactionListComponent's builder puts the View
 * instance into the graph.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionActionLink
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PaymentMethodViewModel

import java.math.BigDecimal

import org.joda.money.Money

interface TransactionListContract {

    interface View {

        fun updatePaymentsListView(transactions: List<Transaction>)

        /**
         * Only total may be null, and grandTotal is a plain BigDecimal, not Money.
         */
        fun updateTotals(total: Money?, grandTotal: BigDecimal, outstandingAmount: Money, amountPaid: Money)

        fun showNewManualTransactionScreen(invoice: Document, amountOutstanding: BigDecimal)

        fun setPaymentTransactionChanged()

        /**
         * All four flags default to false, so callers name only the states to show, and a call
         * with no arguments passes false for every state.
         */
        fun showLce(
                showLoader: Boolean = false,
                showContent: Boolean = false,
                showEmpty: Boolean = false,
                showError: Boolean = false)

        fun showActionResponse(title: String, body: String)

        fun openTransactionDetail(transaction: Transaction)

        fun showWePayDisabledContainer()

        fun showPayPalCcToggle(payable: Boolean)

        fun showWePayCcToggle(paymentMethod: PaymentMethodViewModel,
                              payable: Boolean)

        fun animateInvoiceCompleted(addTotal: BigDecimal, grandTotal: BigDecimal, amountPaid: Money)

        fun showPayPalDialog(onBoarding: Boolean)

        fun setPayPalFees(payPalFeeLabel: PaymentsModel.PaymentMethod.Rate)

        fun showError()

        fun showPaymentReminderNewBadge(show: Boolean)

        fun showPaymentReminder(show: Boolean)

        fun showSendPaymentReminderScreen(invoiceId: Long)

        fun showPaymentOffPrompt()

        fun showPayPalIntro(countPayPalCarouselView: Boolean)

        fun showPaymentReminderTutorial()

        fun openRatingsFlow()

        fun enablePaymentsOptIn(enable: Boolean)
    }

    interface Presenter {

        /**
         * With no arguments, forceNetwork is false and isNewFragment is true.
         */
        fun start(forceNetwork: Boolean = false, isNewFragment: Boolean = true)

        fun onNewTransactionRecorded(addTotal: Money)

        fun onCreditCardPaymentMethodChecked(checked: Boolean)

        fun onPaymentReminderClicked()

        fun onPaymentOffPromptClicked(enable: Boolean)

        fun onResultPaymentsEnabled()

        fun onNewManualTransactionClicked()

        fun onExpressCheckoutPaymentMethodChecked(checked: Boolean)

        fun invokeBehavior(transaction: Transaction, actionLink: TransactionActionLink)

        /**
         * This is a read-only property, so an implementation may compute it on each access or back
         * it with a field.
         */
        val payPalOnBoard: PayPalBannerType

    }
}
