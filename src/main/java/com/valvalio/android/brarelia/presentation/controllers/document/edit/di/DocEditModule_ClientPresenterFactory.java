/*
 * Exposes DocEditModule's client binding, which hands a concrete ClientPresenter back typed as
 * BasePresenter<ClientData>, through a static helper that takes the module instance explicitly.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_ClientPresenterFactory implements Factory<DocumentEditContract.BasePresenter<ClientData>> {
  public static DocumentEditContract.BasePresenter<ClientData> clientPresenter(DocEditModule instance, ClientPresenter presenter) {
    // A null from the module raises a NullPointerException carrying the fixed message, so no null
    // presenter leaves this method.
    return Preconditions.checkNotNull(instance.clientPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
