package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip;

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract;

import dagger.MembersInjector;

/**
 * Accepts the listener interface, so any TooltipContract.UserActionsListener can be set as the
 * presenter.
 */
public abstract class DepositTooltipView_MembersInjector {
  public static void injectPresenter(
      DepositTooltipView instance, TooltipContract.UserActionsListener presenter) {
    instance.presenter = presenter;
  }
}
