/*
 * Supplies the deposit tooltip view with its presenter. The Builder records the application
 * component and a TooltipContract.View, and build() insists on both. inject() then stores a new
 * DepositTooltipPresenter into the DepositTooltipView through DepositTooltipView_MembersInjector.
 * Unlike the dialog components, this one makes presenter() public, so callers can get a presenter
 * without injecting a view.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract;

import dagger.internal.Preconditions;

public final class DaggerDepositTooltipComponent implements DepositTooltipComponent {
  private final TooltipContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerDepositTooltipComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      TooltipContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static DepositTooltipComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(DepositTooltipView view) {
    injectDepositTooltipView(view);
  }

  /**
   * Returns a new DepositTooltipPresenter on every call, built from the stored view plus the
   * application component's preference store, wall clock, authentication service and main-thread
   * scheduler. A null from any of those getters throws NullPointerException. Calling this method
   * and also calling inject() yields two distinct presenters.
   */
  public DepositTooltipPresenter presenter() {
    return new DepositTooltipPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  private DepositTooltipView injectDepositTooltipView(DepositTooltipView instance) {
    DepositTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  private static final class Builder implements DepositTooltipComponent.Builder {
    private TooltipContract.View view;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public Builder appComponent(BrareliaApplicationComponent builderAppComponent) {
      // A second call replaces the earlier value, and null is rejected at once with
      // NullPointerException instead of waiting for build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(builderAppComponent);
      return this;
    }

    @Override
    public Builder view(TooltipContract.View builderView) {
      this.view = Preconditions.checkNotNull(builderView);
      return this;
    }

    @Override
    public DepositTooltipComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, TooltipContract.View.class);
      return new DaggerDepositTooltipComponent(brareliaApplicationComponent, view);
    }
  }
}
