/*
 * Wires the markup variant of the amount dialog. A Builder takes the application component and an
 * AmountDialogContract.View, build() demands both, and inject() sets a new MarkupDialogPresenter
 * on an AmountDialogFragment via AmountDialogFragment_MembersInjector. The markup presenter takes
 * a fifth dependency, the user context, alongside the analytics, currency and formatting services
 * that the other amount dialog presenters receive.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerMarkupDialogComponent implements MarkupDialogComponent {
  private final AmountDialogContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerMarkupDialogComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      AmountDialogContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static MarkupDialogComponent.Builder builder() {
    return new Builder();
  }

  private MarkupDialogPresenter markupDialogPresenter() {
    // Built afresh for each injection from the stored view and four getters on the application
    // component, which are read at that moment rather than at build time. Any getter returning
    // null, including userContext(), throws NullPointerException with the shown message.
    return new MarkupDialogPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AmountDialogFragment fragment) {
    injectAmountDialogFragment(fragment);
  }

  private AmountDialogFragment injectAmountDialogFragment(AmountDialogFragment instance) {
    AmountDialogFragment_MembersInjector.injectPresenter(instance, markupDialogPresenter());
    return instance;
  }

  /**
   * Private, so builder() is the way to obtain one, and it holds values until build() copies them
   * into the component's final fields.
   */
  private static final class Builder implements MarkupDialogComponent.Builder {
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
    public MarkupDialogComponent build() {
      // An unset value throws IllegalStateException here, and a value set twice keeps the later
      // one.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, AmountDialogContract.View.class);
      return new DaggerMarkupDialogComponent(brareliaApplicationComponent, view);
    }
  }
}
