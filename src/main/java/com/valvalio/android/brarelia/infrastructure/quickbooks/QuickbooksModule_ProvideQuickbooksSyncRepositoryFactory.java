/*
 * Turns the module's provide method for the sync repository into a Factory. It holds the module
 * instance and three providers. Each get reads a Retrofit adapter, the billing feature repository
 * and a Scheduler, then asks the module to build the repository from them.
 */
package com.valvalio.android.brarelia.infrastructure.quickbooks;

import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory implements Factory<QuickbooksSyncRepository> {
  private final QuickbooksModule module;

  private final Provider<Retrofit> restAdapterProvider;

  private final Provider<BillingFeatureRepository> billingFeatureRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory(QuickbooksModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.billingFeatureRepositoryProvider = billingFeatureRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Caches no result, so each call returns whatever the module produces for a fresh set of
   * provided values.
   */
  @Override
  public QuickbooksSyncRepository get() {
    return provideQuickbooksSyncRepository(module, restAdapterProvider.get(), billingFeatureRepositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Equivalent to the constructor: neither the module nor any provider is called, so nothing is
   * built until get runs.
   */
  public static QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory create(
      QuickbooksModule module, Provider<Retrofit> restAdapterProvider,
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory(module, restAdapterProvider, billingFeatureRepositoryProvider, schedulerProvider);
  }

  /**
   * Turns a null returned by the module into a NullPointerException with the given message at this
   * point, rather than a failure later when the repository is first used. As the message states,
   * the provide method is not allowed to return null.
   */
  public static QuickbooksSyncRepository provideQuickbooksSyncRepository(QuickbooksModule instance,
      Retrofit restAdapter, BillingFeatureRepository billingFeatureRepository, Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.provideQuickbooksSyncRepository(restAdapter, billingFeatureRepository, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
