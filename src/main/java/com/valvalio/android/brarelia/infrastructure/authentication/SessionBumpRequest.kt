/*
 * Body for a session bump, grouping the device, app and user-settings details into one object.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class SessionBumpRequest(val device: DeviceSessionParameters,
                              val app: AppSessionParameters,
                              val userSettings: UserSessionSettings)
