/*
 * Binds the signatures section, returning a SignaturesPresenter through
 * DocEditModule.signaturesPresenter as BasePresenter<SignatureData>, where SignatureData comes
 * from a separate changeorders package.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.changeorders.SignatureData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_SignaturesPresenterFactory implements Factory<DocumentEditContract.BasePresenter<SignatureData>> {
  public static DocumentEditContract.BasePresenter<SignatureData> signaturesPresenter(
      DocEditModule instance, SignaturesPresenter presenter) {
    // A null from the module stops here with a NullPointerException and the fixed message.
    return Preconditions.checkNotNull(instance.signaturesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
