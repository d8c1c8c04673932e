/*
 * Builds DataImportService from twelve providers. The constructor only stores them. Each get()
 * reads every provider and passes the values, in the service's parameter order, to newInstance,
 * which calls the service constructor. Nothing is cached here, so whether instances are shared
 * depends on how each provider is scoped. create and newInstance are static entry points: one
 * builds the factory, the other builds the service from ready values.
 */
package com.valvalio.android.brarelia.application;

import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.ContractRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new DataImportService on every get() from its twelve dependencies, resolved in
 * constructor order.
 */
public final class DataImportService_Factory implements Factory<DataImportService> {
  /**
   * There is one provider per constructor parameter, kept in parameter order, and each is read
   * once per get().
   */
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<ContractRepository> contractRepositoryProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private final Provider<UserContext> userContextProvider;

  private final Provider<ItemService> itemServiceProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  /**
   * ErrorService_Factory builds a new ErrorService on each get(), so unless this provider is
   * scoped, each DataImportService receives its own ErrorService.
   */
  private final Provider<ErrorService> errorServiceProvider;

  public DataImportService_Factory(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider,
      Provider<UserContext> userContextProvider,
      Provider<ItemService> itemServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<ErrorService> errorServiceProvider) {
    // The constructor only stores references and calls no provider, so building the factory
    // resolves no dependency; every get() resolves them afresh.
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.contractRepositoryProvider = contractRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
    this.userContextProvider = userContextProvider;
    this.itemServiceProvider = itemServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public DataImportService get() {
    // Reads the providers left to right, so providers that create objects do so in this order on
    // every call. The order must match newInstance's parameter list.
    return newInstance(authenticationServiceProvider.get(), userRepositoryProvider.get(), userSettingsRepositoryProvider.get(), contractRepositoryProvider.get(), companyRepositoryProvider.get(), clientRepositoryProvider.get(), brareliaProUseCaseProvider.get(), userContextProvider.get(), itemServiceProvider.get(), currencyServiceProvider.get(), userPreferenceStoreProvider.get(), errorServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same twelve providers in the same order.
   */
  public static DataImportService_Factory create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider,
      Provider<UserContext> userContextProvider,
      Provider<ItemService> itemServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new DataImportService_Factory(authenticationServiceProvider, userRepositoryProvider, userSettingsRepositoryProvider, contractRepositoryProvider, companyRepositoryProvider, clientRepositoryProvider, brareliaProUseCaseProvider, userContextProvider, itemServiceProvider, currencyServiceProvider, userPreferenceStoreProvider, errorServiceProvider);
  }

  /**
   * Takes finished values instead of providers, so code that already holds the dependencies can
   * build the service without a factory. The values go straight to the constructor in the same
   * order.
   */
  public static DataImportService newInstance(AuthenticationService authenticationService, UserRepository userRepository, UserSettingsRepository userSettingsRepository, ContractRepository contractRepository, CompanyRepository companyRepository, ClientRepository clientRepository, BrareliaProUseCase brareliaProUseCase, UserContext userContext, ItemService itemService, CurrencyService currencyService, PreferenceStore userPreferenceStore, ErrorService errorService) {
    return new DataImportService(authenticationService, userRepository, userSettingsRepository, contractRepository, companyRepository, clientRepository, brareliaProUseCase, userContext, itemService, currencyService, userPreferenceStore, errorService);
  }
}
