/*
 * Supplies the FinancingRepository binding by asking FinancingModule to build it from a
 * FinancingNetworkClient. The constructor keeps the module and a network client provider. Each
 * get() call resolves the client and passes it, with the module, to the static
 * provideFinancingRepository. That method rejects a null result from the module with a
 * NullPointerException, and no repository is cached between calls.
 */
package com.valvalio.android.brarelia.infrastructure.financing;

import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.data.remote.domain.financing.FinancingNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FinancingModule_ProvideFinancingRepositoryFactory implements Factory<FinancingRepository> {
  private final FinancingModule module;

  private final Provider<FinancingNetworkClient> networkClientProvider;

  public FinancingModule_ProvideFinancingRepositoryFactory(FinancingModule module,
      Provider<FinancingNetworkClient> networkClientProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
  }

  /**
   * The network client is resolved at call time, so its provider's scope decides whether
   * repositories built by successive calls share one client.
   */
  @Override public FinancingRepository get() {
    return provideFinancingRepository(module, networkClientProvider.get());
  }

  public static FinancingModule_ProvideFinancingRepositoryFactory create(FinancingModule module,
      Provider<FinancingNetworkClient> networkClientProvider) {
    return new FinancingModule_ProvideFinancingRepositoryFactory(module, networkClientProvider);
  }

  public static FinancingRepository provideFinancingRepository(FinancingModule instance,
      FinancingNetworkClient networkClient) {
    // checkNotNull turns a null from the module method into an immediate NullPointerException with
    // this message, so a repository consumer never receives null.
    return Preconditions.checkNotNull(instance.provideFinancingRepository(networkClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
