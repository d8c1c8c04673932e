/*
 * Builds a ChangeOrderRepository by taking a Retrofit instance from restAdapterProvider and
 * passing it to ChangeOrderModule.provideChangeOrderRepository. Nothing is cached here. Each get()
 * resolves the Retrofit provider again and calls the module again, so single-instance behaviour
 * has to come from a wrapper such as DoubleCheck around this factory.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChangeOrderModule_ProvideChangeOrderRepositoryFactory implements Factory<ChangeOrderRepository> {
  private final ChangeOrderModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ChangeOrderModule_ProvideChangeOrderRepositoryFactory(ChangeOrderModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ChangeOrderRepository get() {
    return provideChangeOrderRepository(module, restAdapterProvider.get());
  }

  public static ChangeOrderModule_ProvideChangeOrderRepositoryFactory create(
      ChangeOrderModule module, Provider<Retrofit> restAdapterProvider) {
    return new ChangeOrderModule_ProvideChangeOrderRepositoryFactory(module, restAdapterProvider);
  }

  public static ChangeOrderRepository provideChangeOrderRepository(ChangeOrderModule instance,
      Retrofit restAdapter) {
    // A null repository from the module is turned into a NullPointerException with this message
    // rather than being handed to the caller.
    return Preconditions.checkNotNull(instance.provideChangeOrderRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
