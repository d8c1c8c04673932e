/*
 * Checks a password against each rule regex in Validations and zips the six results into a
 * StrongPasswordValidation. Each containsMatchIn runs at once on the calling thread while the
 * Single.just arguments are built, so the returned Single only packs values already computed.
 */
package com.valvalio.android.brarelia.lib

import io.reactivex.Single
import io.reactivex.functions.Function6

class StrongPasswordValidatorImpl : StrongPasswordValidator {
    override fun validateStrongPassword(signupPassword: String): Single<StrongPasswordValidation> {
        // Argument order must match the Function6 parameters, since the nth Single feeds the nth
        // flag and swapping two lines swaps two flags; atLeastTenChar comes from the length regex,
        // which needs 10 to 128 characters.
        return Single.zip(
            Single.just(Validations.PASSWORD_LENGTH_REGEX.containsMatchIn(signupPassword)),
            Single.just(Validations.PASSWORD_ATLEAST_ONE_UPPER_REGEX.containsMatchIn(signupPassword)),
            Single.just(Validations.PASSWORD_ATLEAST_ONE_LOWER_REGEX.containsMatchIn(signupPassword)),
            Single.just(Validations.PASSWORD_ATLEAST_ONE_DIGIT_REGEX.containsMatchIn(signupPassword)),
            Single.just(Validations.PASSWORD_ATLEAST_ONE_SPECIAL_CHAR_REGEX.containsMatchIn(signupPassword)),
            Single.just(Validations.PASSWORD_REPEATING_REGEX.containsMatchIn(signupPassword)),
            Function6 { atLeastTenChar: Boolean,
                        oneUpperCase: Boolean,
                        oneLowerCase: Boolean,
                        oneDigit: Boolean,
                        oneSpecialChar: Boolean,
                        identicalChar: Boolean ->
                StrongPasswordValidation(
                    atLeastTenChar,
                    oneUpperCase,
                    oneLowerCase,
                    oneDigit,
                    oneSpecialChar,
                    identicalChar
                )
            }
        )
    }
}
