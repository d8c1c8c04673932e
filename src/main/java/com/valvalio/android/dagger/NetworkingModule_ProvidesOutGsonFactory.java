/*
 * Builds the outgoing Gson by handing a base Gson and two envelope type-adapter factories to
 * NetworkingModule.providesOutGson. The constructor and create() only store the module and the
 * three providers. get() resolves every provider at call time and forwards the values to the
 * static providesOutGson, which makes the module call and rejects a null result.
 */
package com.valvalio.android.dagger;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory;
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvidesOutGsonFactory implements Factory<Gson> {
  /**
   * Module whose providesOutGson method does the real construction; the same instance serves every
   * get() call.
   */
  private final NetworkingModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * The list-envelope and single-envelope factories have distinct types, so a mix-up between them
   * fails to compile rather than failing at runtime.
   */
  private final Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider;

  private final Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider;

  public NetworkingModule_ProvidesOutGsonFactory(
      NetworkingModule module,
      Provider<Gson> gsonProvider,
      Provider<ResourceListEnvelopeTypeAdapterFactory>
          resourceListEnvelopeTypeAdapterFactoryProvider,
      Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.resourceListEnvelopeTypeAdapterFactoryProvider =
        resourceListEnvelopeTypeAdapterFactoryProvider;
    this.resourceEnvelopeTypeAdapterFactoryProvider = resourceEnvelopeTypeAdapterFactoryProvider;
  }

  @Override
  public Gson get() {
    // Arguments are evaluated left to right: base Gson, then list factory, then single factory.
    // Nothing is cached here, so each call builds a new Gson unless the providers themselves
    // return shared instances.
    return providesOutGson(
        module,
        gsonProvider.get(),
        resourceListEnvelopeTypeAdapterFactoryProvider.get(),
        resourceEnvelopeTypeAdapterFactoryProvider.get());
  }

  public static NetworkingModule_ProvidesOutGsonFactory create(
      NetworkingModule module,
      Provider<Gson> gsonProvider,
      Provider<ResourceListEnvelopeTypeAdapterFactory>
          resourceListEnvelopeTypeAdapterFactoryProvider,
      Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
    return new NetworkingModule_ProvidesOutGsonFactory(
        module,
        gsonProvider,
        resourceListEnvelopeTypeAdapterFactoryProvider,
        resourceEnvelopeTypeAdapterFactoryProvider);
  }

  /**
   * Static form that callers holding already-resolved values can use without any Provider.
   */
  public static Gson providesOutGson(
      NetworkingModule instance,
      Gson gson,
      ResourceListEnvelopeTypeAdapterFactory resourceListEnvelopeTypeAdapterFactory,
      ResourceEnvelopeTypeAdapterFactory resourceEnvelopeTypeAdapterFactory) {
    // A null from the module method becomes a NullPointerException carrying this message, so
    // callers of this factory never receive null.
    return Preconditions.checkNotNull(
        instance.providesOutGson(
            gson,
            resourceListEnvelopeTypeAdapterFactory,
            resourceEnvelopeTypeAdapterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
