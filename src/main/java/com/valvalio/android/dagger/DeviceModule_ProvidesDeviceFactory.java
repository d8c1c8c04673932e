/*
 * Bridges DeviceModule.providesDevice to Dagger's Factory so a Device can be injected. get()
 * resolves the PreferenceStore provider first and the Context provider second, because Java
 * evaluates arguments left to right. It forwards both, with the module, to the static
 * providesDevice, which calls the module and refuses a null result.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceModule_ProvidesDeviceFactory implements Factory<Device> {
    private final DeviceModule module;

    private final Provider<PreferenceStore> preferenceStoreProvider;

    private final Provider<Context> contextProvider;

    public DeviceModule_ProvidesDeviceFactory(DeviceModule module,
            Provider<PreferenceStore> preferenceStoreProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Device get() {
        return providesDevice(module, preferenceStoreProvider.get(), contextProvider.get());
    }

    public static DeviceModule_ProvidesDeviceFactory create(DeviceModule module,
            Provider<PreferenceStore> preferenceStoreProvider, Provider<Context> contextProvider) {
        return new DeviceModule_ProvidesDeviceFactory(module, preferenceStoreProvider, contextProvider);
    }

    /**
     * Parameters come store first, then context, matching the module method; a null return throws
     * NullPointerException with the message below.
     */
    public static Device providesDevice(DeviceModule module, PreferenceStore store, Context context) {
        return Preconditions.checkNotNull(
                module.providesDevice(store, context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
