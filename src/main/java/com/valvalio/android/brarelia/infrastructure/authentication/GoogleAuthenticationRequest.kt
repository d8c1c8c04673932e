/*
 * Request body for Google sign-in, combining the token and provider with app, device session and
 * device identity details.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class GoogleAuthenticationRequest(
        val user: GoogleUserSignInParameters,
        val app: String,
        val userDevice: DeviceSessionParameters,
        val deviceIdentity: DeviceIdentityParameters
)
