/*
 * Provides the home owner financing section presenter: the static helper forwards a
 * HomeOwnerFinancingPresenter to DocEditModule, which returns it as
 * BasePresenter<HomeOwnerFinancingData>.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_HomeOwnerFinancingPresenterFactory implements Factory<DocumentEditContract.BasePresenter<HomeOwnerFinancingData>> {
  public static DocumentEditContract.BasePresenter<HomeOwnerFinancingData> homeOwnerFinancingPresenter(
      DocEditModule instance, HomeOwnerFinancingPresenter presenter) {
    // The null check runs after the module call, so a module returning null fails here with a
    // NullPointerException and the message below rather than handing null to the caller.
    return Preconditions.checkNotNull(instance.homeOwnerFinancingPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
