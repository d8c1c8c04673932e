/*
 * Exposes NetworkingModule.providesCertificateInputStream as a Dagger Factory of InputStream.
 * get() takes a Context from contextProvider and delegates to the static helper, which calls the
 * module and throws if the stream is null.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.InputStream;

import javax.inject.Provider;

public final class NetworkingModule_ProvidesCertificateInputStreamFactory implements Factory<InputStream> {
    private final NetworkingModule module;

    private final Provider<Context> contextProvider;

    public NetworkingModule_ProvidesCertificateInputStreamFactory(NetworkingModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Returns whatever stream the module produces on this call; this class holds no stream, so
     * each get() runs the module again.
     */
    @Override
    public InputStream get() {
        return providesCertificateInputStream(module, contextProvider.get());
    }

    public static NetworkingModule_ProvidesCertificateInputStreamFactory create(NetworkingModule module,
            Provider<Context> contextProvider) {
        return new NetworkingModule_ProvidesCertificateInputStreamFactory(module, contextProvider);
    }

    public static InputStream providesCertificateInputStream(NetworkingModule module, Context context) {
        return Preconditions.checkNotNull(
                module.providesCertificateInputStream(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
