/*
 * Produces the Gson instance from NetworkingModule.providesInGson for Dagger injection. Two type
 * adapter factories feed it: get() resolves the list-envelope factory first and the
 * single-envelope factory second. It hands both, with the module, to the static providesInGson,
 * which invokes the module and rejects a null Gson. The module, not this class, decides how the
 * adapters are used.
 */
package com.valvalio.android.dagger;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory;
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvidesInGsonFactory implements Factory<Gson> {
    private final NetworkingModule module;

    /**
     * Provider for the adapter factory that handles resource-list envelopes. It is passed as the
     * first argument; swapping it with the next provider would mismatch the module's parameter
     * types and fail to compile.
     */
    private final Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider;

    private final Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider;

    public NetworkingModule_ProvidesInGsonFactory(NetworkingModule module,
            Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider,
            Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
        this.module = module;
        this.resourceListEnvelopeTypeAdapterFactoryProvider = resourceListEnvelopeTypeAdapterFactoryProvider;
        this.resourceEnvelopeTypeAdapterFactoryProvider = resourceEnvelopeTypeAdapterFactoryProvider;
    }

    @Override
    public Gson get() {
        return providesInGson(module, resourceListEnvelopeTypeAdapterFactoryProvider.get(), resourceEnvelopeTypeAdapterFactoryProvider.get());
    }

    public static NetworkingModule_ProvidesInGsonFactory create(NetworkingModule module,
            Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider,
            Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
        return new NetworkingModule_ProvidesInGsonFactory(module, resourceListEnvelopeTypeAdapterFactoryProvider, resourceEnvelopeTypeAdapterFactoryProvider);
    }

    /**
     * A null Gson from the module throws NullPointerException with the fixed message.
     */
    public static Gson providesInGson(NetworkingModule module,
            ResourceListEnvelopeTypeAdapterFactory listEnvelopeFactory,
            ResourceEnvelopeTypeAdapterFactory envelopeFactory) {
        return Preconditions.checkNotNull(
                module.providesInGson(listEnvelopeFactory, envelopeFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
