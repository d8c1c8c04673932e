/*
 * Request body for standard registration, grouping user data, settings, the registration app and
 * device details.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class RegistrationRequest(
        val user: UserRegistrationParameters,
        val userSettings: UserSettingParameters,
        val registrationApp: String,
        val userDevice: DeviceSessionParameters,
        val deviceIdentity: DeviceIdentityParameters
)
