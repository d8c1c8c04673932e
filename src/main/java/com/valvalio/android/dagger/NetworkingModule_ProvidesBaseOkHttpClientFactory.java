/*
 * Builds the base OkHttpClient by delegating to NetworkingModule.providesBaseOkHttpClient, giving
 * Dagger a Factory for it. get() resolves four dependencies from their providers in left-to-right
 * order: application context, idling-resource interceptor, logging interceptor and certificate
 * InputStream. It then passes them, with the module, to the static helper. If any provider throws,
 * the later ones are never resolved and no client is built.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.networking.IdlingResourceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.InputStream;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkingModule_ProvidesBaseOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkingModule module;

    private final Provider<Context> applicationContextProvider;

    private final Provider<IdlingResourceInterceptor> idlingResourceInterceptorProvider;

    private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    /**
     * Each get() takes a value from this provider; the stream is handed to the module, and this
     * class never reads or closes it.
     */
    private final Provider<InputStream> certInputStreamProvider;

    public NetworkingModule_ProvidesBaseOkHttpClientFactory(NetworkingModule module,
            Provider<Context> applicationContextProvider,
            Provider<IdlingResourceInterceptor> idlingResourceInterceptorProvider,
            Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
            Provider<InputStream> certInputStreamProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
        this.idlingResourceInterceptorProvider = idlingResourceInterceptorProvider;
        this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
        this.certInputStreamProvider = certInputStreamProvider;
    }

    @Override
    public OkHttpClient get() {
        return providesBaseOkHttpClient(module, applicationContextProvider.get(), idlingResourceInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), certInputStreamProvider.get());
    }

    public static NetworkingModule_ProvidesBaseOkHttpClientFactory create(NetworkingModule module,
            Provider<Context> applicationContextProvider,
            Provider<IdlingResourceInterceptor> idlingResourceInterceptorProvider,
            Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
            Provider<InputStream> certInputStreamProvider) {
        return new NetworkingModule_ProvidesBaseOkHttpClientFactory(module, applicationContextProvider, idlingResourceInterceptorProvider, httpLoggingInterceptorProvider, certInputStreamProvider);
    }

    /**
     * The module receives all four dependencies unchanged. A null OkHttpClient becomes a
     * NullPointerException carrying the message below, so consumers of the base client never get
     * null.
     */
    public static OkHttpClient providesBaseOkHttpClient(NetworkingModule module, Context context,
            IdlingResourceInterceptor idlingResourceInterceptor, HttpLoggingInterceptor loggingInterceptor,
            InputStream certInputStream) {
        return Preconditions.checkNotNull(
                module.providesBaseOkHttpClient(context, idlingResourceInterceptor, loggingInterceptor, certInputStream),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
