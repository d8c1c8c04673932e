/*
 * Contract for checking a sign-up password against the strong-password rules.
 */
package com.valvalio.android.brarelia.lib

import io.reactivex.Single

interface StrongPasswordValidator {
    fun validateStrongPassword(signupPassword: String): Single<StrongPasswordValidation>
}
