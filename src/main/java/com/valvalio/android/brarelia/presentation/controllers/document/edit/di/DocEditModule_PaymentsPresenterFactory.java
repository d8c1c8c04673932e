/*
 * Exposes the payments section binding, forwarding a PaymentsPresenter through
 * DocEditModule.paymentsPresenter so callers receive it as BasePresenter<PaymentsData>.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_PaymentsPresenterFactory implements Factory<DocumentEditContract.BasePresenter<PaymentsData>> {
  public static DocumentEditContract.BasePresenter<PaymentsData> paymentsPresenter(DocEditModule instance,
      PaymentsPresenter presenter) {
    // The module is asked first and its result checked afterwards; a null return fails immediately
    // with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.paymentsPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
