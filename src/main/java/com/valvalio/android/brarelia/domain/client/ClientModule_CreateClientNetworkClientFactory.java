/*
 * Supplies a ClientNetworkClient by passing the Retrofit instance from its provider to
 * ClientModule.createClientNetworkClient. The static helper also lets a caller build the client
 * straight from a module and a Retrofit without a Provider, and both paths share the same null
 * check.
 */
package com.valvalio.android.brarelia.domain.client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ClientModule_CreateClientNetworkClientFactory implements Factory<ClientNetworkClient> {
  private final ClientModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ClientModule_CreateClientNetworkClientFactory(
      ClientModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ClientNetworkClient get() {
    // Retrofit is resolved on every get() call, and nothing is cached in this factory.
    return createClientNetworkClient(module, restAdapterProvider.get());
  }

  public static ClientModule_CreateClientNetworkClientFactory create(
      ClientModule module, Provider<Retrofit> restAdapterProvider) {
    return new ClientModule_CreateClientNetworkClientFactory(module, restAdapterProvider);
  }

  public static ClientNetworkClient createClientNetworkClient(
      ClientModule instance, Retrofit restAdapter) {
    // A null from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.createClientNetworkClient(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
