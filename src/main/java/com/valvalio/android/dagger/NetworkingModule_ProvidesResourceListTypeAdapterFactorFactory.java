/*
 * Supplies the resource-list envelope type-adapter factory from
 * NetworkingModule.providesResourceListTypeAdapterFactor. Its only input is the module, so get()
 * forwards straight to the static method.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory
    implements Factory<ResourceListEnvelopeTypeAdapterFactory> {
  private final NetworkingModule module;

  public NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory(NetworkingModule module) {
    this.module = module;
  }

  @Override
  public ResourceListEnvelopeTypeAdapterFactory get() {
    return providesResourceListTypeAdapterFactor(module);
  }

  public static NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory create(
      NetworkingModule module) {
    return new NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory(module);
  }

  public static ResourceListEnvelopeTypeAdapterFactory providesResourceListTypeAdapterFactor(
      NetworkingModule instance) {
    // Each call asks the module again and keeps no instance here; a null return is turned into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesResourceListTypeAdapterFactor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
