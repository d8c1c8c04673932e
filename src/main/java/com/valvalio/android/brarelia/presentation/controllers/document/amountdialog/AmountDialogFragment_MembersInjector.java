/*
 * Holds the single static method that the amount dialog components in this document call to set an
 * AmountDialogFragment's presenter field.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog;

import dagger.MembersInjector;

public abstract class AmountDialogFragment_MembersInjector {
  public static void injectPresenter(
      AmountDialogFragment instance, AmountDialogContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
