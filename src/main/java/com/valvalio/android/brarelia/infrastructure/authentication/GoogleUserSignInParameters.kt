/*
 * User part of Google sign-in: a token, which may be null, and the provider name.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class GoogleUserSignInParameters(
        val token: String?,
        val provider: String
)
