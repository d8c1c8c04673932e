/*
 * Builds a component from a dialog view plus analytics and data components, and uses it to give a
 * ChangeOrderAmountDialogFragment a new ChangeOrderAmountDialogPresenter. Callers set all three
 * inputs on the Builder, in any order, before build(). inject then constructs the presenter from
 * the view and three services taken from the parent components, and passes it to the members
 * injector's static setter. No presenter is cached, so each inject call makes a new one.
 */
package com.valvalio.android.changeorders.create.amountdialog;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;

import dagger.internal.Preconditions;

public final class DaggerChangeOrderAmountDialogComponent implements ChangeOrderAmountDialogComponent {
  private final ChangeOrderAmountDialogContract.View view;

  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  /**
   * Only Builder.build() calls this, after it has checked that all three inputs are set.
   */
  private DaggerChangeOrderAmountDialogComponent(DataComponent dataComponent, AnalyticsComponent analyticsComponent,
      ChangeOrderAmountDialogContract.View view) {
    this.view = view;
    this.analyticsComponent = analyticsComponent;
    this.dataComponent = dataComponent;
  }

  public static ChangeOrderAmountDialogComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ChangeOrderAmountDialogFragment changeOrderAmountDialogFragment) {
    injectChangeOrderAmountDialogFragment(changeOrderAmountDialogFragment);
  }

  private ChangeOrderAmountDialogPresenter changeOrderAmountDialogPresenter() {
    // Each parent method is checked on every call: a null from analyticsTrackingService,
    // currencyService or dataFormattingService throws NullPointerException with this message
    // before the presenter is built.
    return new ChangeOrderAmountDialogPresenter(view, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
  }

  private ChangeOrderAmountDialogFragment injectChangeOrderAmountDialogFragment(ChangeOrderAmountDialogFragment instance) {
    ChangeOrderAmountDialogFragment_MembersInjector.injectPresenter(instance, changeOrderAmountDialogPresenter());
    return instance;
  }

  private static final class Builder implements ChangeOrderAmountDialogComponent.Builder {
    private ChangeOrderAmountDialogContract.View view;

    private AnalyticsComponent analyticsComponent;

    private DataComponent dataComponent;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      // checkNotNull rejects null at once, so a null argument fails in the setter rather than
      // later in build().
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public Builder view(ChangeOrderAmountDialogContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ChangeOrderAmountDialogComponent build() {
      // The first unset input makes build() throw IllegalStateException naming its type; checks
      // run in the order data, analytics, view.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(view, ChangeOrderAmountDialogContract.View.class);
      return new DaggerChangeOrderAmountDialogComponent(dataComponent, analyticsComponent, view);
    }
  }
}
