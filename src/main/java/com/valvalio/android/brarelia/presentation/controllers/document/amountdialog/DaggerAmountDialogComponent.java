/*
 * Builds the dependency graph for the amount dialog. A Builder collects the application component
 * and the dialog view, and build() checks that both were supplied. inject() then gives an
 * AmountDialogFragment a new AmountDialogPresenter. That presenter gets the stored view plus
 * analytics, currency and formatting services, which are read from the application component when
 * injection happens.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerAmountDialogComponent implements AmountDialogComponent {
  private final AmountDialogContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerAmountDialogComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      AmountDialogContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static AmountDialogComponent.Builder builder() {
    return new Builder();
  }

  private AmountDialogPresenter amountDialogPresenter() {
    // A new presenter is made on each call, so injecting two fragments, or one fragment twice,
    // yields separate presenters that share the same view. Each service getter is checked here,
    // and a null from the application component throws NullPointerException with the given
    // message.
    return new AmountDialogPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AmountDialogFragment fragment) {
    injectAmountDialogFragment(fragment);
  }

  private AmountDialogFragment injectAmountDialogFragment(AmountDialogFragment instance) {
    AmountDialogFragment_MembersInjector.injectPresenter(instance, amountDialogPresenter());
    return instance;
  }

  private static final class Builder implements AmountDialogComponent.Builder {
    private AmountDialogContract.View view;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public Builder appComponent(BrareliaApplicationComponent builderAppComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(builderAppComponent);
      return this;
    }

    @Override
    public Builder view(AmountDialogContract.View builderView) {
      this.view = Preconditions.checkNotNull(builderView);
      return this;
    }

    @Override
    public AmountDialogComponent build() {
      // The setters already reject null, so these checks catch a setter that was never called and
      // throw IllegalStateException before a half-built component can exist.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, AmountDialogContract.View.class);
      return new DaggerAmountDialogComponent(brareliaApplicationComponent, view);
    }
  }
}
