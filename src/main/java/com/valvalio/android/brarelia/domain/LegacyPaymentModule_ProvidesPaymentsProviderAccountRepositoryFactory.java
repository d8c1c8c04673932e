/*
 * Provides a PaymentsProviderAccountRepository for injection from LegacyPaymentModule and a
 * Retrofit provider. create() or the constructor stores both; get() resolves the Retrofit and
 * delegates to the static method, which calls the module and checks the result for null.
 */
package com.valvalio.android.brarelia.domain;

import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory implements Factory<PaymentsProviderAccountRepository> {
  private final LegacyPaymentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * No argument is checked here, so a null module or provider shows up only later, as a
   * NullPointerException in get().
   */
  public LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory(
      LegacyPaymentModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PaymentsProviderAccountRepository get() {
    return providesPaymentsProviderAccountRepository(module, restAdapterProvider.get());
  }

  public static LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory create(
      LegacyPaymentModule module, Provider<Retrofit> restAdapterProvider) {
    return new LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory(module, restAdapterProvider);
  }

  /**
   * Static, so callers that already hold a Retrofit can skip the Provider step.
   */
  public static PaymentsProviderAccountRepository providesPaymentsProviderAccountRepository(
      LegacyPaymentModule instance, Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.providesPaymentsProviderAccountRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
