/*
 * Describes the device in sign-in, registration and session-bump requests; app, model and version
 * are required, and the last three fields default to null so callers may leave them out.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class DeviceSessionParameters(
    val app: String,
    val deviceToken: String?,
    val model: String,
    val version: String,
    val advertisingId: String? = null,
    val deviceId: String? = null,
    val deviceType: String? = null
)
