/*
 * Supplies TermsOfServiceRepository to Dagger. Each get() pulls a Retrofit instance from the
 * stored provider and passes it, with the module, to the static providesTosRepository, which calls
 * the module's method and throws on a null result. Nothing is cached, so every call reaches the
 * provider and the module again.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * <p>This class contains factory for {@link TermsOfServiceRepository}.</p>
 */
public final class TermsOfServiceModule_ProvidesTosRepositoryFactory implements Factory<TermsOfServiceRepository> {
  private final TermsOfServiceModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public TermsOfServiceModule_ProvidesTosRepositoryFactory(TermsOfServiceModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public TermsOfServiceRepository get() {
    // Retrofit is resolved here rather than in the constructor, so building the factory does not
    // yet need a Retrofit instance.
    return providesTosRepository(module, restAdapterProvider.get());
  }

  public static TermsOfServiceModule_ProvidesTosRepositoryFactory create(TermsOfServiceModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new TermsOfServiceModule_ProvidesTosRepositoryFactory(module, restAdapterProvider);
  }

  public static TermsOfServiceRepository providesTosRepository(TermsOfServiceModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.providesTosRepository(restAdapter), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
