/*
 * Creates BrareliaProUseCase objects for Dagger from a billing feature repository and an error
 * service. get() resolves both providers and routes the values through newInstance, which holds
 * this factory's only constructor call.
 */
package com.valvalio.android.brarelia.domain.pro;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps both BrareliaProUseCase dependencies as providers, so neither is fetched until an instance is
 * requested.
 */
public final class BrareliaProUseCase_Factory implements Factory<BrareliaProUseCase> {
  private final Provider<BillingFeatureRepository> billingFeatureRepositoryProvider;

  private final Provider<IErrorService> errorServiceProvider;

  public BrareliaProUseCase_Factory(Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<IErrorService> errorServiceProvider) {
    this.billingFeatureRepositoryProvider = billingFeatureRepositoryProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public BrareliaProUseCase get() {
    // Every call builds a new BrareliaProUseCase with freshly resolved dependencies.
    return newInstance(billingFeatureRepositoryProvider.get(), errorServiceProvider.get());
  }

  /**
   * A static alternative to the constructor with the same effect.
   */
  public static BrareliaProUseCase_Factory create(
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<IErrorService> errorServiceProvider) {
    return new BrareliaProUseCase_Factory(billingFeatureRepositoryProvider, errorServiceProvider);
  }

  /**
   * Takes dependencies that are already resolved and so bypasses the providers. The arguments
   * reach the constructor in the same order, billing repository first and error service second.
   */
  public static BrareliaProUseCase newInstance(BillingFeatureRepository billingFeatureRepository,
      IErrorService errorService) {
    return new BrareliaProUseCase(billingFeatureRepository, errorService);
  }
}
