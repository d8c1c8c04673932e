/*
 * Turns an InfoPresenter into a BasePresenter<InfoData> by delegating to
 * DocEditModule.infoPresenter, with the module instance passed in explicitly because the helper is
 * static.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info.InfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_InfoPresenterFactory implements Factory<DocumentEditContract.BasePresenter<InfoData>> {
  public static DocumentEditContract.BasePresenter<InfoData> infoPresenter(DocEditModule instance,
      InfoPresenter presenter) {
    // Only a null result is rejected, with a NullPointerException carrying the fixed message; any
    // non-null value is returned as is.
    return Preconditions.checkNotNull(instance.infoPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
