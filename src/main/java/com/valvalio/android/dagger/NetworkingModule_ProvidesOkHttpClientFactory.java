/*
 * Derives an OkHttpClient from another OkHttpClient plus an AuthenticationRequestInterceptor by
 * calling NetworkingModule.providesOkHttpClient, packaged as a Dagger Factory. get() resolves the
 * input client first and the interceptor second, then passes both to the static helper, which
 * calls the module and rejects a null result.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationRequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkingModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkingModule module;

    /**
     * Supplies the client this factory starts from. It has the same type as the output, so it must
     * refer to a binding other than this factory's own, or get() would recurse without end.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<AuthenticationRequestInterceptor> requestInterceptorProvider;

    public NetworkingModule_ProvidesOkHttpClientFactory(NetworkingModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<AuthenticationRequestInterceptor> requestInterceptorProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.requestInterceptorProvider = requestInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return providesOkHttpClient(module, okHttpClientProvider.get(), requestInterceptorProvider.get());
    }

    public static NetworkingModule_ProvidesOkHttpClientFactory create(NetworkingModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<AuthenticationRequestInterceptor> requestInterceptorProvider) {
        return new NetworkingModule_ProvidesOkHttpClientFactory(module, okHttpClientProvider, requestInterceptorProvider);
    }

    /**
     * The module decides how the interceptor is combined with the client; a null result becomes a
     * NullPointerException.
     */
    public static OkHttpClient providesOkHttpClient(NetworkingModule module, OkHttpClient client,
            AuthenticationRequestInterceptor interceptor) {
        return Preconditions.checkNotNull(
                module.providesOkHttpClient(client, interceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
