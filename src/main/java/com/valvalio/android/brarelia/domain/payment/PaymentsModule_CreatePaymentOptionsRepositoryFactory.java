/*
 * Exposes PaymentsModule's createPaymentOptionsRepository method as a Dagger factory. get()
 * resolves a Retrofit instance and calls the module method on the stored module object. The result
 * passes through Preconditions.checkNotNull, so a null from the module fails with a
 * NullPointerException instead of being injected.
 */
package com.valvalio.android.brarelia.domain.payment;

import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentsModule_CreatePaymentOptionsRepositoryFactory implements Factory<PaymentOptionsRepository> {
  /**
   * The module is held directly rather than through a provider, so every get() calls the same
   * module instance.
   */
  private final PaymentsModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public PaymentsModule_CreatePaymentOptionsRepositoryFactory(PaymentsModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PaymentOptionsRepository get() {
    // The Retrofit instance is resolved again on each call, and the module method runs each time.
    return createPaymentOptionsRepository(module, restAdapterProvider.get());
  }

  public static PaymentsModule_CreatePaymentOptionsRepositoryFactory create(PaymentsModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new PaymentsModule_CreatePaymentOptionsRepositoryFactory(module, restAdapterProvider);
  }

  public static PaymentOptionsRepository createPaymentOptionsRepository(PaymentsModule instance,
      Retrofit restAdapter) {
    // The message is used for the NullPointerException that is thrown when the module method
    // returns null.
    return Preconditions.checkNotNull(instance.createPaymentOptionsRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
