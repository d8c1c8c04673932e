/*
 * Creates GetSubscriptionPlansUseCase objects for injection. get() resolves a
 * BillingFeatureRepository and a MoneyFormatter, then newInstance passes both to the use case
 * constructor.
 */
package com.valvalio.android.brarelia.domain.billing;

import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSubscriptionPlansUseCase_Factory implements Factory<GetSubscriptionPlansUseCase> {
  private final Provider<BillingFeatureRepository> billingFeatureRepositoryProvider;

  private final Provider<MoneyFormatter> moneyFormatterProvider;

  public GetSubscriptionPlansUseCase_Factory(
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<MoneyFormatter> moneyFormatterProvider) {
    this.billingFeatureRepositoryProvider = billingFeatureRepositoryProvider;
    this.moneyFormatterProvider = moneyFormatterProvider;
  }

  @Override
  public GetSubscriptionPlansUseCase get() {
    // Both providers are queried on every call, the repository first, and each call produces a new
    // use case.
    return newInstance(billingFeatureRepositoryProvider.get(), moneyFormatterProvider.get());
  }

  public static GetSubscriptionPlansUseCase_Factory create(
      Provider<BillingFeatureRepository> billingFeatureRepositoryProvider,
      Provider<MoneyFormatter> moneyFormatterProvider) {
    return new GetSubscriptionPlansUseCase_Factory(billingFeatureRepositoryProvider, moneyFormatterProvider);
  }

  /**
   * Static, so a caller that holds both dependencies can build the use case without providers.
   * Unlike the module factories it has no null check, because a constructor never yields null.
   */
  public static GetSubscriptionPlansUseCase newInstance(
      BillingFeatureRepository billingFeatureRepository, MoneyFormatter moneyFormatter) {
    return new GetSubscriptionPlansUseCase(billingFeatureRepository, moneyFormatter);
  }
}
