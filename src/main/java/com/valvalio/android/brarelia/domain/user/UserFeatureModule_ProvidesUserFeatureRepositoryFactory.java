/*
 * Supplies UserFeatureRepository by delegating to UserFeatureModule's
 * providesUserFeatureRepository with a Retrofit adapter taken from a Provider. The module instance
 * is fixed at construction while the adapter is fetched on every get call, and this factory caches
 * nothing, so any sharing of repositories is up to the module method.
 */
package com.valvalio.android.brarelia.domain.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class UserFeatureModule_ProvidesUserFeatureRepositoryFactory
    implements Factory<UserFeatureRepository> {
  private final UserFeatureModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public UserFeatureModule_ProvidesUserFeatureRepositoryFactory(
      UserFeatureModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public UserFeatureRepository get() {
    return providesUserFeatureRepository(module, restAdapterProvider.get());
  }

  public static UserFeatureModule_ProvidesUserFeatureRepositoryFactory create(
      UserFeatureModule module, Provider<Retrofit> restAdapterProvider) {
    return new UserFeatureModule_ProvidesUserFeatureRepositoryFactory(module, restAdapterProvider);
  }

  public static UserFeatureRepository providesUserFeatureRepository(
      UserFeatureModule instance, Retrofit restAdapter) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message,
    // so consumers never receive null.
    return Preconditions.checkNotNull(
        instance.providesUserFeatureRepository(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
