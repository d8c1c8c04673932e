/*
 * Builds InvoiceOverdueBannerLogic instances for Dagger from a preference store and a
 * document-list repository. create wraps the two providers into a factory, get resolves both, and
 * newInstance passes them to the constructor, preference store first.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceOverdueBannerLogic_Factory implements Factory<InvoiceOverdueBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<DocumentListRepository> documentListRepositoryProvider;

  public InvoiceOverdueBannerLogic_Factory(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<DocumentListRepository> documentListRepositoryProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.documentListRepositoryProvider = documentListRepositoryProvider;
  }

  @Override
  public InvoiceOverdueBannerLogic get() {
    // Each call builds a new InvoiceOverdueBannerLogic from whatever the two providers return at
    // that moment.
    return newInstance(preferenceStoreProvider.get(), documentListRepositoryProvider.get());
  }

  public static InvoiceOverdueBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<DocumentListRepository> documentListRepositoryProvider) {
    return new InvoiceOverdueBannerLogic_Factory(preferenceStoreProvider, documentListRepositoryProvider);
  }

  public static InvoiceOverdueBannerLogic newInstance(PreferenceStore preferenceStore,
      DocumentListRepository documentListRepository) {
    return new InvoiceOverdueBannerLogic(preferenceStore, documentListRepository);
  }
}
