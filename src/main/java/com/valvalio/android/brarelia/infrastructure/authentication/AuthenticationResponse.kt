/*
 * Sign-in or sign-up result: token and user, both defaulting to empty.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import com.valvalio.android.brarelia.domain.user.User

data class AuthenticationResponse(
    val authToken: String = "",
    val user: User = User()
)
