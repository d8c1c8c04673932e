/*
 * Wires the deposit variant of the amount dialog. The Builder takes the application component and
 * an AmountDialogContract.View, and inject() sets a fresh DepositDialogPresenter on an
 * AmountDialogFragment through the shared AmountDialogFragment_MembersInjector. The fragment type
 * is the same one the other amount dialogs in this document use, so the presenter it gets depends
 * on which component injects it. Services come from the application component each time a
 * presenter is made.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerDepositDialogComponent implements DepositDialogComponent {
  private final AmountDialogContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerDepositDialogComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      AmountDialogContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static DepositDialogComponent.Builder builder() {
    return new Builder();
  }

  private DepositDialogPresenter depositDialogPresenter() {
    // Every call constructs a new presenter around the single stored view, and nothing is cached.
    // If any of the three service getters on the application component returns null,
    // NullPointerException is raised here rather than inside the presenter.
    return new DepositDialogPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AmountDialogFragment fragment) {
    injectAmountDialogFragment(fragment);
  }

  private AmountDialogFragment injectAmountDialogFragment(AmountDialogFragment instance) {
    AmountDialogFragment_MembersInjector.injectPresenter(instance, depositDialogPresenter());
    return instance;
  }

  private static final class Builder implements DepositDialogComponent.Builder {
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
    public DepositDialogComponent build() {
      // The setters can be called in either order, but both are required, and an unset one makes
      // build() throw IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, AmountDialogContract.View.class);
      return new DaggerDepositDialogComponent(brareliaApplicationComponent, view);
    }
  }
}
