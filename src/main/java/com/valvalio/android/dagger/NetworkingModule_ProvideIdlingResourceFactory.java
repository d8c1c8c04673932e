/*
 * Turns NetworkingModule.provideIdlingResource into a Dagger Factory of UriIdlingResource. It
 * needs no other bindings, so get() simply passes the held module to the static helper.
 */
package com.valvalio.android.dagger;

import androidx.test.espresso.idling.net.UriIdlingResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_ProvideIdlingResourceFactory implements Factory<UriIdlingResource> {
    private final NetworkingModule module;

    public NetworkingModule_ProvideIdlingResourceFactory(NetworkingModule module) {
        this.module = module;
    }

    @Override
    public UriIdlingResource get() {
        return provideIdlingResource(module);
    }

    public static NetworkingModule_ProvideIdlingResourceFactory create(NetworkingModule module) {
        return new NetworkingModule_ProvideIdlingResourceFactory(module);
    }

    /**
     * Guards the module's result: a null UriIdlingResource becomes a NullPointerException with the
     * message below.
     */
    public static UriIdlingResource provideIdlingResource(NetworkingModule module) {
        return Preconditions.checkNotNull(
                module.provideIdlingResource(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
