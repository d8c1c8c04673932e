/*
 * Supplies InjectedCurrencyService instances wired to user settings, company data and an error
 * service. The constructor or create stores three Providers; each get call asks every provider for
 * one value and passes them to newInstance, which builds a new service from them.
 */
package com.valvalio.android.brarelia.domain.transforms;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class InjectedCurrencyService_Factory
    implements Factory<InjectedCurrencyService> {
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<IErrorService> errorServiceProvider;

  public InjectedCurrencyService_Factory(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<IErrorService> errorServiceProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public InjectedCurrencyService get() {
    // Providers are read in declaration order: user settings, then company, then error service.
    // The three parameters differ in type, so passing them in a different order would not compile.
    return newInstance(
        userSettingsRepositoryProvider.get(),
        companyRepositoryProvider.get(),
        errorServiceProvider.get());
  }

  public static InjectedCurrencyService_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<IErrorService> errorServiceProvider) {
    return new InjectedCurrencyService_Factory(
        userSettingsRepositoryProvider, companyRepositoryProvider, errorServiceProvider);
  }

  /**
   * Takes ready dependencies instead of providers, for callers that build the service outside the
   * provider chain.
   */
  public static InjectedCurrencyService newInstance(
      UserSettingsRepository userSettingsRepository,
      CompanyRepository companyRepository,
      IErrorService errorService) {
    return new InjectedCurrencyService(
        userSettingsRepository, companyRepository, errorService);
  }
}
