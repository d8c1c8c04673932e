/*
 * Produces a SocialLinksRepository by passing the Retrofit instance from restAdapterProvider to
 * CompanyModule.provideSocialLinkRepository. Unlike the company repository, it is built directly
 * from Retrofit, with no Dao or data source layer between them.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CompanyModule_ProvideSocialLinkRepositoryFactory implements Factory<SocialLinksRepository> {
  private final CompanyModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public CompanyModule_ProvideSocialLinkRepositoryFactory(CompanyModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public SocialLinksRepository get() {
    // Retrofit is resolved again on each call, and the module method is invoked again each time.
    return provideSocialLinkRepository(module, restAdapterProvider.get());
  }

  public static CompanyModule_ProvideSocialLinkRepositoryFactory create(CompanyModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new CompanyModule_ProvideSocialLinkRepositoryFactory(module, restAdapterProvider);
  }

  public static SocialLinksRepository provideSocialLinkRepository(CompanyModule instance,
      Retrofit restAdapter) {
    // A null repository from the module raises NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideSocialLinkRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
