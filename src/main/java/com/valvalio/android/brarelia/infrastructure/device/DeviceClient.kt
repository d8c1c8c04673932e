/*
 * Retrofit client that registers the device by PUTting a DeviceRequest, and the Completable
 * carries no response body.
 */
package com.valvalio.android.brarelia.infrastructure.device

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT

interface DeviceClient {
    @PUT("/api/v7/%user_id%/user_devices/register")
    fun registerDevice(@Body device: DeviceRequest): Completable
}
