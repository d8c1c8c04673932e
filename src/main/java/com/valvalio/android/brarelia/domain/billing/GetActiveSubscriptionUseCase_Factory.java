/*
 * Creates GetActiveSubscriptionUseCase objects for injection by resolving a
 * BillingFeatureRepository from its provider and passing it to the use case constructor.
 */
package com.valvalio.android.brarelia.domain.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetActiveSubscriptionUseCase_Factory implements Factory<GetActiveSubscriptionUseCase> {
  private final Provider<BillingFeatureRepository> billingFeatureRepositoryProvider;

  public GetActiveSubscriptionUseCase_Factory(
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider) {
    this.billingFeatureRepositoryProvider = billingFeatureRepositoryProvider;
  }

  @Override
  public GetActiveSubscriptionUseCase get() {
    // Each call builds a new use case; which repository it receives depends on how the provider is
    // scoped.
    return newInstance(billingFeatureRepositoryProvider.get());
  }

  public static GetActiveSubscriptionUseCase_Factory create(
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider) {
    return new GetActiveSubscriptionUseCase_Factory(billingFeatureRepositoryProvider);
  }

  public static GetActiveSubscriptionUseCase newInstance(
      BillingFeatureRepository billingFeatureRepository) {
    // No null check is needed here, since a constructor cannot return null.
    return new GetActiveSubscriptionUseCase(billingFeatureRepository);
  }
}
