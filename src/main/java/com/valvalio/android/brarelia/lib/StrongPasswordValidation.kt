/*
 * Holds the outcome of each password rule; isValidationSuccessful needs all six flags true, and
 * every default is false, so an empty instance fails.
 */
package com.valvalio.android.brarelia.lib

data class StrongPasswordValidation(
    val atLeastTenChar: Boolean = false,
    val oneUpperCase: Boolean = false,
    val oneLowerCase: Boolean = false,
    val oneDigit: Boolean = false,
    val oneSpecialChar: Boolean = false,
    val identicalChar: Boolean = false
) {
    fun isValidationSuccessful(): Boolean =
        atLeastTenChar && identicalChar && oneDigit && oneLowerCase && oneUpperCase && oneSpecialChar
}
