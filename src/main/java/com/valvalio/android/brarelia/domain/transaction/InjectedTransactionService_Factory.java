/*
 * Supplies InjectedTransactionService instances to the dependency graph from a Provider of
 * UpdatePaymentOptionsUseCase. Each get call pulls a use case from that provider and passes it to
 * newInstance, which constructs a new service, so this factory never hands the same instance out
 * twice.
 */
package com.valvalio.android.brarelia.domain.transaction;

import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class InjectedTransactionService_Factory implements Factory<InjectedTransactionService> {
  private final Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider;

  public InjectedTransactionService_Factory(
      Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider) {
    this.updatePaymentOptionsUseCaseProvider = updatePaymentOptionsUseCaseProvider;
  }

  @Override
  public InjectedTransactionService get() {
    return newInstance(updatePaymentOptionsUseCaseProvider.get());
  }

  public static InjectedTransactionService_Factory create(
      Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider) {
    return new InjectedTransactionService_Factory(updatePaymentOptionsUseCaseProvider);
  }

  /**
   * Static path for callers that already hold a use case; get routes through it too, so
   * construction lives in one place.
   */
  public static InjectedTransactionService newInstance(
      UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase) {
    return new InjectedTransactionService(updatePaymentOptionsUseCase);
  }
}
