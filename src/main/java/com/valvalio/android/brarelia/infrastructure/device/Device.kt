/*
 * Describes the device and app to other code: identifiers, platform details, formatted locale and
 * time zone, and a refreshable push token.
 */
package com.valvalio.android.brarelia.infrastructure.device

interface Device {
    fun ensurePushToken()

    var pushToken: String?

    val deviceId: String

    val deviceModel: String

    val deviceOsVersion: String

    val locale: String

    val timeZoneOffset: String

    val platform: String

    val userAgent: String

    val appVersion: String

    val vendorId: String?
}
