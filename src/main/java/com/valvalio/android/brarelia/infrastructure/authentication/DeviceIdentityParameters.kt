/*
 * Carries the device identity sent as the deviceIdentity part of each sign-in and registration
 * request; only vendorId may be null.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class DeviceIdentityParameters (
    val vendorId: String?,
    val platform: String
)
