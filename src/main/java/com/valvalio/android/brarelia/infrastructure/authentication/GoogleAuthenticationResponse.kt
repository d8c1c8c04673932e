/*
 * Google sign-in payload; both fields have non-null defaults, so a missing value yields a default
 * rather than null.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import com.valvalio.android.brarelia.domain.user.User

data class GoogleAuthenticationResponse(
        val authToken: String = "",
        val user: User = User()
)
