/*
 * Obtains the top-level document edit presenter from DocEditModule.presenter, given the view
 * together with both an EstimateEditPresenter and an InvoiceEditPresenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.EstimateEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.InvoiceEditPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_PresenterFactory implements Factory<DocEditContract.Presenter> {
  public static DocEditContract.Presenter presenter(DocEditModule instance, DocEditContract.View view,
      EstimateEditPresenter estimatePresenter, InvoiceEditPresenter invoicePresenter) {
    // Both presenters must already exist when this runs; the result is whatever the module returns
    // for them, failing with a NullPointerException only when that is null.
    return Preconditions.checkNotNull(instance.presenter(view, estimatePresenter, invoicePresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
