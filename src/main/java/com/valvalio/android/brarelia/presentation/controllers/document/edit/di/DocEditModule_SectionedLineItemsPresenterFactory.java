/*
 * Exposes the sectioned line items binding: a SectionedLineItemsPresenter passes through
 * DocEditModule.sectionedLineItemsPresenter and comes back typed as
 * BasePresenter<SectionedLineItemData>.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_SectionedLineItemsPresenterFactory implements Factory<DocumentEditContract.BasePresenter<SectionedLineItemData>> {
  public static DocumentEditContract.BasePresenter<SectionedLineItemData> sectionedLineItemsPresenter(
      DocEditModule instance, SectionedLineItemsPresenter presenter) {
    // The non-null check applies to the module's result, not to the incoming presenter argument; a
    // null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.sectionedLineItemsPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
