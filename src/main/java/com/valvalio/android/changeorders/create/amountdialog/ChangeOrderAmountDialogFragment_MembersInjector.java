/*
 * Sets the presenter field of a ChangeOrderAmountDialogFragment, either through injectMembers,
 * which draws one from the stored Provider, or through the static injectPresenter, which
 * components call with a presenter they built themselves.
 */
package com.valvalio.android.changeorders.create.amountdialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeOrderAmountDialogFragment_MembersInjector implements MembersInjector<ChangeOrderAmountDialogFragment> {
  private final Provider<ChangeOrderAmountDialogContract.Presenter> presenterProvider;

  public ChangeOrderAmountDialogFragment_MembersInjector(
      Provider<ChangeOrderAmountDialogContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChangeOrderAmountDialogFragment instance) {
    // get() runs on every injection, so whether fragments share a presenter depends only on the
    // Provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChangeOrderAmountDialogFragment instance, ChangeOrderAmountDialogContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
