/*
 * Adapts BrareliaRewardsModule's provider method to the Factory interface for
 * BrareliaRewardsRepository. create() wraps a module and two providers, and get() resolves those
 * providers. The static provideBrareliaRewardsRepository makes the module call and adds a null
 * check, so callers holding plain values can skip the providers.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Calls the module's provideBrareliaRewardsRepository, taking a fresh Retrofit and Scheduler from the
 * providers on every get(). Nothing is cached, so each call returns whatever the module returns.
 */
public final class BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory implements Factory<BrareliaRewardsRepository> {
  /**
   * The one module instance that every get() call goes through.
   */
  private final BrareliaRewardsModule module;

  private final Provider<Retrofit> restAdapterProvider;

  private final Provider<Scheduler> schedulerProvider;

  public BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory(BrareliaRewardsModule module,
      Provider<Retrofit> restAdapterProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BrareliaRewardsRepository get() {
    return provideBrareliaRewardsRepository(module, restAdapterProvider.get(), schedulerProvider.get());
  }

  /**
   * Same as calling the constructor; it adds no checks or caching.
   */
  public static BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory create(
      BrareliaRewardsModule module, Provider<Retrofit> restAdapterProvider,
      Provider<Scheduler> schedulerProvider) {
    return new BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory(module, restAdapterProvider, schedulerProvider);
  }

  public static BrareliaRewardsRepository provideBrareliaRewardsRepository(BrareliaRewardsModule instance,
      Retrofit restAdapter, Scheduler scheduler) {
    // A null from the module throws NullPointerException with this message, so this method never
    // returns null.
    return Preconditions.checkNotNull(instance.provideBrareliaRewardsRepository(restAdapter, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
