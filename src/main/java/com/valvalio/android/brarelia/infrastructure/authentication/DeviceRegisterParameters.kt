/*
 * Holds a device's token, model and version, each of which may be null.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class DeviceRegisterParameters (
    val deviceToken: String?,
    val model: String?,
    val version: String?
)
