/*
 * Contract between the registration screen and its presenter. The presenter drives sign-up and
 * password checks, and reports back only through the view's lock, unlock, error, save-password and
 * navigation calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration

import com.valvalio.android.brarelia.lib.StrongPasswordValidation
import io.reactivex.Single

interface RegistrationContract {

    interface View {

        fun goToMainScreen()

        /**
         * lockUser opens a sign-up attempt. RegistrationPresenter calls unlockUser only when the
         * attempt fails.
         */
        fun lockUser()

        fun unlockUser()

        fun showError(errorText: String)

        fun savePasswordToGoogle()

    }

    interface Presenter {

        fun startPresenting()

        fun stopPresenting()

        fun validateStrongPassword(password: String): Single<StrongPasswordValidation>

        fun signUp(email: String, password: String, tradeId: Long)

        fun googleSignUp(token: String?, tradeId: Long)

        fun hideKeyboard()
    }

}
