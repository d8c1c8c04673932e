/*
 * Defines the view and presenter pair for the PayPal help screen: the presenter reacts to start
 * and clicks, and the view shows contact options and launches screens.
 */
package com.valvalio.android.payments.help

interface PayPalHelpContract {

    interface View {
        fun showPayPalPhoneNumber(paypalPhoneNumber: String)
        fun showLiveChat(showLiveChat: Boolean)
        fun dialPayPalPhone(paypalPhoneNumber: String)
        fun openChatActivity()
        fun showPaymentsHelpCenterCategory()
    }

    interface Presenter {
        fun start()
        fun liveChatClicked()
        fun payPalPhoneClicked()
        fun onFaqClick()
    }
}
