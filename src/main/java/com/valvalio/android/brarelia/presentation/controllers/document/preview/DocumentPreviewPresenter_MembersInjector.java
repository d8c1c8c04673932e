/*
 * Sets a presenter's saveDocumentUseCase after construction, for any DocumentPreviewPresenter
 * whatever its view type V. DaggerInvoicePreviewComponent calls the static method right after
 * InvoicePreviewPresenter_Factory.newInstance.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentPreviewPresenter_MembersInjector<V extends DocumentPreviewContract.View> implements MembersInjector<DocumentPreviewPresenter<V>> {
  private final Provider<SaveDocumentUseCase> saveDocumentUseCaseProvider;

  public DocumentPreviewPresenter_MembersInjector(
      Provider<SaveDocumentUseCase> saveDocumentUseCaseProvider) {
    this.saveDocumentUseCaseProvider = saveDocumentUseCaseProvider;
  }

  @Override
  public void injectMembers(DocumentPreviewPresenter<V> instance) {
    // The provider is read once per injectMembers call.
    injectSaveDocumentUseCase(instance, saveDocumentUseCaseProvider.get());
  }

  public static <V extends DocumentPreviewContract.View> void injectSaveDocumentUseCase(
      DocumentPreviewPresenter<V> instance, SaveDocumentUseCase saveDocumentUseCase) {
    instance.saveDocumentUseCase = saveDocumentUseCase;
  }
}
