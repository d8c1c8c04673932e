/*
 * Wraps NetworkingModule.providesLoggingInterceptor as a Dagger Factory of HttpLoggingInterceptor.
 * It has no dependencies, so get() just forwards the held module to the static helper.
 */
package com.valvalio.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkingModule_ProvidesLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkingModule module;

    public NetworkingModule_ProvidesLoggingInterceptorFactory(NetworkingModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return providesLoggingInterceptor(module);
    }

    public static NetworkingModule_ProvidesLoggingInterceptorFactory create(NetworkingModule module) {
        return new NetworkingModule_ProvidesLoggingInterceptorFactory(module);
    }

    /**
     * Checks the module's result and throws NullPointerException with the message below instead of
     * returning null.
     */
    public static HttpLoggingInterceptor providesLoggingInterceptor(NetworkingModule module) {
        return Preconditions.checkNotNull(
                module.providesLoggingInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
