/*
 * Sets a TutorialTooltipView's presenter field, either from a Provider via injectMembers or
 * directly via the static injectPresenter. The tooltip component uses the static form with a
 * presenter it built itself.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip;

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialTooltipView_MembersInjector implements MembersInjector<TutorialTooltipView> {
  private final Provider<TooltipContract.UserActionsListener> presenterProvider;

  public TutorialTooltipView_MembersInjector(Provider<TooltipContract.UserActionsListener> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TutorialTooltipView instance) {
    // get() is called on every injection, so the Provider decides whether views share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TutorialTooltipView instance,
      TooltipContract.UserActionsListener presenter) {
    // Writes the field directly, so it must stay visible within this package. No null check is
    // made here.
    instance.presenter = presenter;
  }
}
