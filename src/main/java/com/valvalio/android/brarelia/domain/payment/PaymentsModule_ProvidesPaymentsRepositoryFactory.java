/*
 * Exposes PaymentsModule's providesPaymentsRepository method as a Dagger factory. Each get()
 * resolves a Retrofit instance, calls the module method on the stored module and checks that the
 * result is non-null before returning it. create builds the factory, and the static method runs
 * the module call without the injector.
 */
package com.valvalio.android.brarelia.domain.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentsModule_ProvidesPaymentsRepositoryFactory implements Factory<PaymentsRepository> {
  private final PaymentsModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public PaymentsModule_ProvidesPaymentsRepositoryFactory(PaymentsModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PaymentsRepository get() {
    // The module method runs on every call. Whether callers see one repository or many depends on
    // that method and on any scoping around this factory.
    return providesPaymentsRepository(module, restAdapterProvider.get());
  }

  public static PaymentsModule_ProvidesPaymentsRepositoryFactory create(PaymentsModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new PaymentsModule_ProvidesPaymentsRepositoryFactory(module, restAdapterProvider);
  }

  public static PaymentsRepository providesPaymentsRepository(PaymentsModule instance,
      Retrofit restAdapter) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesPaymentsRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
