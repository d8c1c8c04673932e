/*
 * Pairs a login view with its presenter: the presenter takes user actions (a credential login, a
 * Google token or a reset request) and answers through the view's error, button, success and reset
 * methods.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login

interface LoginContract {
    interface View {
        fun showLoginError(error: String?)
        fun onSuccessfulLogin(loginViaPassword: Boolean)
        fun disableSubmitButton()
        fun enableSubmitButton()
        fun showPasswordReset()
        fun showValidationError(errorMessage: String)
    }

    interface Presenter {
        fun startPresenting()
        fun onLoginClicked(login: String, password: String)
        fun onGoogleLoginClicked(token: String?)
        fun onResetPasswordClicked()
    }
}
