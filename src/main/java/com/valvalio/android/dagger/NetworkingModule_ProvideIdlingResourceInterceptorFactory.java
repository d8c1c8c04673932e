/*
 * Supplies the IdlingResourceInterceptor from NetworkingModule.provideIdlingResourceInterceptor to
 * Dagger. It depends on a UriIdlingResource that get() pulls from uriIdlingResourceProvider on
 * every call, so each interceptor is tied to whichever resource that provider returns. The static
 * helper then calls the module and rejects a null result.
 */
package com.valvalio.android.dagger;

import androidx.test.espresso.idling.net.UriIdlingResource;

import com.valvalio.android.brarelia.infrastructure.networking.IdlingResourceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideIdlingResourceInterceptorFactory implements Factory<IdlingResourceInterceptor> {
    private final NetworkingModule module;

    /**
     * Resolved at each get(); whether repeated calls share one UriIdlingResource depends on this
     * provider, not on this class.
     */
    private final Provider<UriIdlingResource> uriIdlingResourceProvider;

    public NetworkingModule_ProvideIdlingResourceInterceptorFactory(NetworkingModule module,
            Provider<UriIdlingResource> uriIdlingResourceProvider) {
        this.module = module;
        this.uriIdlingResourceProvider = uriIdlingResourceProvider;
    }

    @Override
    public IdlingResourceInterceptor get() {
        return provideIdlingResourceInterceptor(module, uriIdlingResourceProvider.get());
    }

    public static NetworkingModule_ProvideIdlingResourceInterceptorFactory create(NetworkingModule module,
            Provider<UriIdlingResource> uriIdlingResourceProvider) {
        return new NetworkingModule_ProvideIdlingResourceInterceptorFactory(module, uriIdlingResourceProvider);
    }

    /**
     * A null interceptor from the module throws NullPointerException through
     * Preconditions.checkNotNull.
     */
    public static IdlingResourceInterceptor provideIdlingResourceInterceptor(NetworkingModule module,
            UriIdlingResource resource) {
        return Preconditions.checkNotNull(
                module.provideIdlingResourceInterceptor(resource),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
