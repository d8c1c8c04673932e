/*
 * Supplies the device abstraction, built from preferences and Context, and the device HTTP client.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.android.brarelia.infrastructure.device.AndroidDevice
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class DeviceModule {
  @Provides
  fun providesDevice(preferenceStore: PreferenceStore, context: Context): Device {
    return AndroidDevice(preferenceStore, context)
  }

  @Provides
  fun providesDeviceClient(restAdapter: Retrofit): DeviceClient {
    // DeviceClient is a Retrofit service interface that is used directly, unlike the company
    // client, which wraps a generated delegate.
    return restAdapter.create(DeviceClient::class.java)
  }
}
