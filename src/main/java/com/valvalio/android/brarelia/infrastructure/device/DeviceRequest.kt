/*
 * Wraps DeviceRegisterParameters so that Gson serializes them under a top-level "device" key in
 * the request body.
 */
package com.valvalio.android.brarelia.infrastructure.device

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.infrastructure.authentication.DeviceRegisterParameters

data class DeviceRequest(@SerializedName("device") private val params: DeviceRegisterParameters)
