/*
 * Groups email, password with its confirmation, registration source and trade id.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class UserRegistrationParameters(val email: String, val password: String, val passwordConfirmation: String, val registrationSource: String, val tradeId: Long)
