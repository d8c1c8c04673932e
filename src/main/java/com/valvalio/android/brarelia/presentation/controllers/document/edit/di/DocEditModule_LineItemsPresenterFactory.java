/*
 * Delegates to DocEditModule.lineItemsPresenter to expose a LineItemsPresenter under the
 * BasePresenter<LineItemData> interface; the class itself holds no state and works only through
 * its static method.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_LineItemsPresenterFactory implements Factory<DocumentEditContract.BasePresenter<LineItemData>> {
  public static DocumentEditContract.BasePresenter<LineItemData> lineItemsPresenter(DocEditModule instance,
      LineItemsPresenter presenter) {
    // A null return from the module is turned into a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(instance.lineItemsPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
