/*
 * Request body for Google registration; it has the same shape as RegistrationRequest except that
 * the user part holds the Google token.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class GoogleRegistrationRequest(
        val user: GoogleUserRegistrationParameters,
        val userSettings: UserSettingParameters,
        val registrationApp: String,
        val userDevice: DeviceSessionParameters,
        val deviceIdentity: DeviceIdentityParameters
)
