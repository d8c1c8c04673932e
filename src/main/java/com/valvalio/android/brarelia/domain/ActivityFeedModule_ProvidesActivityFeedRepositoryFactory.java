/*
 * Supplies an ActivityFeedRepository to the Dagger graph by pairing a module instance with a
 * Retrofit provider. get() resolves the Retrofit and hands it, with the module, to the static
 * providesActivityFeedRepository, which calls the module and rejects a null result.
 */
package com.valvalio.android.brarelia.domain;

import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ActivityFeedModule_ProvidesActivityFeedRepositoryFactory implements Factory<ActivityFeedRepository> {
  private final ActivityFeedModule module;

  /**
   * Resolved on every get() call rather than at construction, so the Retrofit does not have to
   * exist when this factory is built.
   */
  private final Provider<Retrofit> restAdapterProvider;

  public ActivityFeedModule_ProvidesActivityFeedRepositoryFactory(ActivityFeedModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ActivityFeedRepository get() {
    return providesActivityFeedRepository(module, restAdapterProvider.get());
  }

  public static ActivityFeedModule_ProvidesActivityFeedRepositoryFactory create(
      ActivityFeedModule module, Provider<Retrofit> restAdapterProvider) {
    return new ActivityFeedModule_ProvidesActivityFeedRepositoryFactory(module, restAdapterProvider);
  }

  public static ActivityFeedRepository providesActivityFeedRepository(ActivityFeedModule instance,
      Retrofit restAdapter) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesActivityFeedRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
