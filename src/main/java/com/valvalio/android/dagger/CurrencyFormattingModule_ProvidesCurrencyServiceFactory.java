/*
 * Builds a CurrencyService from three collaborators: UserSettingsRepository, CompanyRepository and
 * ErrorService. It resolves each provider and passes the results to
 * CurrencyFormattingModule.providesCurrencyService. The factory keeps no state beyond the module
 * and the three providers, and it caches no result. Resolving the company repository provider can
 * itself build that repository's own dependencies, depending on how that provider is wired.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrencyFormattingModule_ProvidesCurrencyServiceFactory implements Factory<CurrencyService> {
  private final CurrencyFormattingModule module;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public CurrencyFormattingModule_ProvidesCurrencyServiceFactory(CurrencyFormattingModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.module = module;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public CurrencyService get() {
    // Arguments are evaluated left to right, so user settings are resolved first, then the company
    // repository, then the error service. An exception from an earlier provider means the later
    // ones are never resolved.
    return providesCurrencyService(module, userSettingsRepositoryProvider.get(), companyRepositoryProvider.get(), errorServiceProvider.get());
  }

  public static CurrencyFormattingModule_ProvidesCurrencyServiceFactory create(
      CurrencyFormattingModule module,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new CurrencyFormattingModule_ProvidesCurrencyServiceFactory(module, userSettingsRepositoryProvider, companyRepositoryProvider, errorServiceProvider);
  }

  public static CurrencyService providesCurrencyService(CurrencyFormattingModule instance,
      UserSettingsRepository userSettingsRepository, CompanyRepository companyRepository,
      ErrorService errorService) {
    // A null service from the module throws NullPointerException right here. The errorService
    // passed in plays no part in reporting this failure.
    return Preconditions.checkNotNull(instance.providesCurrencyService(userSettingsRepository, companyRepository, errorService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
