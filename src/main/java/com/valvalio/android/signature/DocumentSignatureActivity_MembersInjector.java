package com.valvalio.android.signature;

import dagger.MembersInjector;

public final class DocumentSignatureActivity_MembersInjector implements MembersInjector<DocumentSignatureActivity> {
  /**
   * Writes the field directly, so presenter cannot be private and must stay in this package.
   */
  public static void injectPresenter(DocumentSignatureActivity instance,
      DocumentSignatureContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
