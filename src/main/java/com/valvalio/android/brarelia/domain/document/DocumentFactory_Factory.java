/*
 * Assembles a DocumentFactory from six collaborators: the tax and markup repositories, the user
 * settings and contract repositories, the document options preference store and the currency
 * service. The factory keeps only providers, and each get() resolves all six and forwards them
 * through newInstance to the DocumentFactory constructor in one fixed order. The public
 * constructor and create() are two equivalent ways to build the factory, while newInstance serves
 * callers that already hold the six values.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.item.MarkupRepository;
import com.valvalio.android.brarelia.domain.item.TaxRepository;
import com.valvalio.android.brarelia.domain.settings.ContractRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentFactory_Factory implements Factory<DocumentFactory> {
  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<MarkupRepository> markupRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepoProvider;

  private final Provider<ContractRepository> contractRepositoryProvider;

  private final Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  /**
   * The providers are stored without being resolved or checked for null. The parameter order here
   * matches create() and get().
   */
  public DocumentFactory_Factory(
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<MarkupRepository> markupRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepoProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider,
      Provider<CurrencyService> currencyServiceProvider) {
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.markupRepositoryProvider = markupRepositoryProvider;
    this.userSettingsRepoProvider = userSettingsRepoProvider;
    this.contractRepositoryProvider = contractRepositoryProvider;
    this.documentOptionsPreferenceStoreProvider = documentOptionsPreferenceStoreProvider;
    this.currencyServiceProvider = currencyServiceProvider;
  }

  @Override
  public DocumentFactory get() {
    // Arguments resolve left to right, so taxRepository is fetched first and currencyService last.
    // A provider that throws stops the later ones from being called, and no DocumentFactory is
    // made.
    return newInstance(
        taxRepositoryProvider.get(),
        markupRepositoryProvider.get(),
        userSettingsRepoProvider.get(),
        contractRepositoryProvider.get(),
        documentOptionsPreferenceStoreProvider.get(),
        currencyServiceProvider.get());
  }

  public static DocumentFactory_Factory create(
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<MarkupRepository> markupRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepoProvider,
      Provider<ContractRepository> contractRepositoryProvider,
      Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider,
      Provider<CurrencyService> currencyServiceProvider) {
    return new DocumentFactory_Factory(
        taxRepositoryProvider,
        markupRepositoryProvider,
        userSettingsRepoProvider,
        contractRepositoryProvider,
        documentOptionsPreferenceStoreProvider,
        currencyServiceProvider);
  }

  public static DocumentFactory newInstance(
      TaxRepository taxRepository,
      MarkupRepository markupRepository,
      UserSettingsRepository userSettingsRepo,
      ContractRepository contractRepository,
      DocumentOptionsPreferenceStore documentOptionsPreferenceStore,
      CurrencyService currencyService) {
    // Each of the six parameter types is distinct, so a reordering here would fail to compile
    // instead of quietly giving a collaborator the wrong role.
    return new DocumentFactory(
        taxRepository,
        markupRepository,
        userSettingsRepo,
        contractRepository,
        documentOptionsPreferenceStore,
        currencyService);
  }
}
