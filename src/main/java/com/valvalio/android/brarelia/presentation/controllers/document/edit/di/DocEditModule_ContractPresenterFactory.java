/*
 * Wraps DocEditModule.contractPresenter so that a ContractPresenter reaches its consumers typed as
 * BasePresenter<ContractData>; the class only holds this static helper.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_ContractPresenterFactory implements Factory<DocumentEditContract.BasePresenter<ContractData>> {
  public static DocumentEditContract.BasePresenter<ContractData> contractPresenter(DocEditModule instance, ContractPresenter presenter) {
    // Whatever the module returns is passed through unchanged unless it is null, in which case
    // Preconditions throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.contractPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
