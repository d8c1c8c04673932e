/*
 * Declares both sides of the My Account screen: the view handles navigation and error display, and
 * the presenter receives the screen's user actions and its start signal.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

interface MyAccountContract {

    interface View {
        fun openEmailChangeActivity(currentEmail: String, unconfirmedEmail: String?)
        fun showTryAgainError()
        fun showUnconfirmedEmailError(show: Boolean)
        fun navigateToMailSentActivity(currentEmail: String)
        fun openEmailChangedSuccessScreen(changedEmail: String)
        fun showSubscriptionManagement()
    }

    interface Presenter {
        fun emailClicked()
        fun emailAddressChanged(changedEmail: String)
        fun sendUpdatePasswordLink()
        fun start(newFragment: Boolean)
    }
}
