/*
 * Makes the String returned by NetworkingModule.providesBaseUrl injectable through a Dagger
 * Factory, computing it from a Context that get() obtains from contextProvider on each call.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvidesBaseUrlFactory implements Factory<String> {
    private final NetworkingModule module;

    private final Provider<Context> contextProvider;

    public NetworkingModule_ProvidesBaseUrlFactory(NetworkingModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return providesBaseUrl(module, contextProvider.get());
    }

    public static NetworkingModule_ProvidesBaseUrlFactory create(NetworkingModule module,
            Provider<Context> contextProvider) {
        return new NetworkingModule_ProvidesBaseUrlFactory(module, contextProvider);
    }

    /**
     * The module derives the value from the context; a null result throws NullPointerException via
     * Preconditions.checkNotNull rather than being injected.
     */
    public static String providesBaseUrl(NetworkingModule module, Context context) {
        return Preconditions.checkNotNull(
                module.providesBaseUrl(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
