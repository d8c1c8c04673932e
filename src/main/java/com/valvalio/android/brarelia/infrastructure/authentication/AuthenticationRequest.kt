/*
 * Sign-in request body combining user credentials, app name, device session and device identity.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class AuthenticationRequest(
    private val user: UserSignInParameters,
    private val app: String,
    private val userDevice: DeviceSessionParameters,
    private val deviceIdentity: DeviceIdentityParameters
)
