/*
 * Wires the discount variant of the amount dialog onto the shared AmountDialogFragment. A Builder
 * gathers the application component and the dialog view, build() verifies both, and inject()
 * assigns a freshly built DiscountDialogPresenter through AmountDialogFragment_MembersInjector.
 * The presenter takes the same analytics, currency and formatting services as the deposit and
 * plain amount presenters, read from the application component whenever a presenter is
 * constructed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerDiscountDialogComponent implements DiscountDialogComponent {
  private final AmountDialogContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerDiscountDialogComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      AmountDialogContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static DiscountDialogComponent.Builder builder() {
    return new Builder();
  }

  private DiscountDialogPresenter discountDialogPresenter() {
    // No presenter is kept between calls, and each injection builds one around the stored view. A
    // service getter that returns null fails fast with NullPointerException carrying the message
    // shown.
    return new DiscountDialogPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AmountDialogFragment fragment) {
    injectAmountDialogFragment(fragment);
  }

  /**
   * Returns the same instance it received so the call could be chained, though inject() ignores
   * the result.
   */
  private AmountDialogFragment injectAmountDialogFragment(AmountDialogFragment instance) {
    AmountDialogFragment_MembersInjector.injectPresenter(instance, discountDialogPresenter());
    return instance;
  }

  private static final class Builder implements DiscountDialogComponent.Builder {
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
    public DiscountDialogComponent build() {
      // The constructor stores these values without checking them, so an unset value is caught
      // here as IllegalStateException rather than failing later when a presenter is built.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, AmountDialogContract.View.class);
      return new DaggerDiscountDialogComponent(brareliaApplicationComponent, view);
    }
  }
}
