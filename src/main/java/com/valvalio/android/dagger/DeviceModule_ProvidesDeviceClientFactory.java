/*
 * Exposes DeviceModule.providesDeviceClient as a Dagger Factory of DeviceClient. The client is
 * built from a Retrofit instance that get() obtains from restAdapterProvider on every call before
 * delegating to the static helper.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DeviceModule_ProvidesDeviceClientFactory implements Factory<DeviceClient> {
    private final DeviceModule module;

    /**
     * The Provider is stored rather than a Retrofit, so resolution is deferred until get().
     */
    private final Provider<Retrofit> restAdapterProvider;

    public DeviceModule_ProvidesDeviceClientFactory(DeviceModule module,
            Provider<Retrofit> restAdapterProvider) {
        this.module = module;
        this.restAdapterProvider = restAdapterProvider;
    }

    @Override
    public DeviceClient get() {
        return providesDeviceClient(module, restAdapterProvider.get());
    }

    public static DeviceModule_ProvidesDeviceClientFactory create(DeviceModule module,
            Provider<Retrofit> restAdapterProvider) {
        return new DeviceModule_ProvidesDeviceClientFactory(module, restAdapterProvider);
    }

    /**
     * Usable directly with a ready Retrofit; a null DeviceClient from the module is turned into a
     * NullPointerException by Preconditions.checkNotNull.
     */
    public static DeviceClient providesDeviceClient(DeviceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                module.providesDeviceClient(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
