/*
 * Sign-in email and password, both var so callers can change them after construction.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class UserSignInParameters(var email: String, var password: String)
