/*
 * Supplies the single-resource envelope type-adapter factory from
 * NetworkingModule.providesResourceEnvelopeTypeAdapterFactor. The module is its only input, so
 * get() forwards straight to the static method, which checks the result for null.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory
    implements Factory<ResourceEnvelopeTypeAdapterFactory> {
  private final NetworkingModule module;

  public NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory(
      NetworkingModule module) {
    this.module = module;
  }

  @Override
  public ResourceEnvelopeTypeAdapterFactory get() {
    return providesResourceEnvelopeTypeAdapterFactor(module);
  }

  public static NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory create(
      NetworkingModule module) {
    return new NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory(module);
  }

  public static ResourceEnvelopeTypeAdapterFactory providesResourceEnvelopeTypeAdapterFactor(
      NetworkingModule instance) {
    // Each call reaches the module method again, and no instance is kept here; a null result is
    // thrown as NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesResourceEnvelopeTypeAdapterFactor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
