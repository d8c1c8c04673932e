/*
 * Gives a ChangeOrderAmountDialogFragment a ChangeOrderMarkupPresenter instead of the amount
 * presenter, reusing the amount dialog's View contract and members injector. Its Builder collects
 * the same three inputs as the amount dialog's builder and will not build until all are set.
 * inject then creates a new markup presenter from the view and from services in the analytics and
 * data components, and stores it in the fragment's presenter field. The same fragment class
 * therefore runs with a different presenter depending on which component injected it.
 */
package com.valvalio.android.changeorders.create.markup;

import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogContract;
import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogFragment;
import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogFragment_MembersInjector;
import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;

import dagger.internal.Preconditions;

public final class DaggerChangeOrderMarkupDialogComponent implements ChangeOrderMarkupDialogComponent {
  private final ChangeOrderAmountDialogContract.View view;

  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  private DaggerChangeOrderMarkupDialogComponent(DataComponent dataComponent, AnalyticsComponent analyticsComponent,
      ChangeOrderAmountDialogContract.View view) {
    this.view = view;
    this.analyticsComponent = analyticsComponent;
    this.dataComponent = dataComponent;
  }

  public static ChangeOrderMarkupDialogComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A fragment already injected by the amount dialog component has its presenter replaced by a new
   * markup presenter if passed here.
   */
  @Override
  public void inject(ChangeOrderAmountDialogFragment changeOrderAmountDialogFragment) {
    injectChangeOrderAmountDialogFragment(changeOrderAmountDialogFragment);
  }

  private ChangeOrderMarkupPresenter changeOrderMarkupPresenter() {
    // ChangeOrderMarkupPresenter takes the same arguments as the amount presenter. It must be
    // assignable to ChangeOrderAmountDialogContract.Presenter, or the injection below will not
    // compile.
    return new ChangeOrderMarkupPresenter(view, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
  }

  private ChangeOrderAmountDialogFragment injectChangeOrderAmountDialogFragment(ChangeOrderAmountDialogFragment instance) {
    // Each call creates a separate presenter; nothing is cached between injections.
    ChangeOrderAmountDialogFragment_MembersInjector.injectPresenter(instance, changeOrderMarkupPresenter());
    return instance;
  }

  private static final class Builder implements ChangeOrderMarkupDialogComponent.Builder {
    private ChangeOrderAmountDialogContract.View view;

    private AnalyticsComponent analyticsComponent;

    private DataComponent dataComponent;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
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
      // The view is typed by the amount dialog's contract, so any view that serves the amount
      // dialog can also back the markup presenter.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ChangeOrderMarkupDialogComponent build() {
      // Checks run in the order data, analytics, view; the first one unset raises
      // IllegalStateException naming its type.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(view, ChangeOrderAmountDialogContract.View.class);
      return new DaggerChangeOrderMarkupDialogComponent(dataComponent, analyticsComponent, view);
    }
  }
}
