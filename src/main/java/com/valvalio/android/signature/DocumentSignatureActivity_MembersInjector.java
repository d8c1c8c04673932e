/*
 * Puts a document signature presenter into the activity's presenter field. The presenter either
 * comes from the provider in injectMembers or is passed to the static method, which the signature
 * component calls with a presenter it has just built.
 */
package com.valvalio.android.signature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentSignatureActivity_MembersInjector implements MembersInjector<DocumentSignatureActivity> {
  private final Provider<DocumentSignatureContract.Presenter> presenterProvider;

  public DocumentSignatureActivity_MembersInjector(
      Provider<DocumentSignatureContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DocumentSignatureActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DocumentSignatureActivity instance,
      DocumentSignatureContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
