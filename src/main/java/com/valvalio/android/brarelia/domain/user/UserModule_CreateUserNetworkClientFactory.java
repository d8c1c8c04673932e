/*
 * Supplies UserNetworkClient by passing a Retrofit adapter from its Provider to UserModule's
 * createUserNetworkClient. The module is stored once, the adapter is fetched on each get call, and
 * the result is null-checked before being returned.
 */
package com.valvalio.android.brarelia.domain.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class UserModule_CreateUserNetworkClientFactory
    implements Factory<UserNetworkClient> {
  private final UserModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public UserModule_CreateUserNetworkClientFactory(
      UserModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public UserNetworkClient get() {
    return createUserNetworkClient(module, restAdapterProvider.get());
  }

  public static UserModule_CreateUserNetworkClientFactory create(
      UserModule module, Provider<Retrofit> restAdapterProvider) {
    return new UserModule_CreateUserNetworkClientFactory(module, restAdapterProvider);
  }

  public static UserNetworkClient createUserNetworkClient(
      UserModule instance, Retrofit restAdapter) {
    // Throws NullPointerException with this message if the module returns null, so injection fails
    // at the point of creation.
    return Preconditions.checkNotNull(
        instance.createUserNetworkClient(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
