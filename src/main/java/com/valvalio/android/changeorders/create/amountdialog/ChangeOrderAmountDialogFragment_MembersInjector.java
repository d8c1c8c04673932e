package com.valvalio.android.changeorders.create.amountdialog;

import dagger.MembersInjector;

public final class ChangeOrderAmountDialogFragment_MembersInjector implements MembersInjector<ChangeOrderAmountDialogFragment> {
  /**
   * Writes the field directly, so presenter must stay visible from this package.
   */
  public static void injectPresenter(ChangeOrderAmountDialogFragment instance, ChangeOrderAmountDialogContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
