/*
 * Builds the UserSettingsNetworkClient from a Retrofit through
 * SettingsModule.createUserSettingsNetworkClient. Which Retrofit binding feeds restAdapterProvider
 * is set by the caller of create(); this class only forwards it.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.settings.UserSettingsNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SettingsModule_CreateUserSettingsNetworkClientFactory
    implements Factory<UserSettingsNetworkClient> {
  private final SettingsModule module;

  /**
   * The Retrofit is resolved on each get() and handed to the module as its rest adapter.
   */
  private final Provider<Retrofit> restAdapterProvider;

  public SettingsModule_CreateUserSettingsNetworkClientFactory(
      SettingsModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public UserSettingsNetworkClient get() {
    // No instance is kept between calls, so two calls make two module calls.
    return createUserSettingsNetworkClient(module, restAdapterProvider.get());
  }

  public static SettingsModule_CreateUserSettingsNetworkClientFactory create(
      SettingsModule module, Provider<Retrofit> restAdapterProvider) {
    return new SettingsModule_CreateUserSettingsNetworkClientFactory(module, restAdapterProvider);
  }

  public static UserSettingsNetworkClient createUserSettingsNetworkClient(
      SettingsModule instance, Retrofit restAdapter) {
    // Throws NullPointerException with this message if the module returns no client.
    return Preconditions.checkNotNull(
        instance.createUserSettingsNetworkClient(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
