/*
 * Builds a TutorialTooltipPresenter from an application-wide component and a tooltip view, then
 * places it in a TutorialTooltipView. The nested Builder collects both inputs and rejects null in
 * each setter, and build() fails if either input was never set. The component keeps both for its
 * lifetime. Each inject call runs through injectTutorialTooltipView, which asks presenter() for a
 * new presenter and stores it with the members injector's static setter. Nothing is cached, so
 * every presenter() or inject call makes a new presenter that shares the same view.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract;

import dagger.internal.Preconditions;

public final class DaggerTutorialTooltipComponent implements TutorialTooltipComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final TooltipContract.View view;

  private DaggerTutorialTooltipComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      TooltipContract.View viewParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  /**
   * Callers must set both appComponent and view on the returned builder before calling build().
   */
  public static TutorialTooltipComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TutorialTooltipView fragment) {
    injectTutorialTooltipView(fragment);
  }

  public TutorialTooltipPresenter presenter() {
    // Each parent-component dependency is null-checked here. A null from BrareliaApplicationComponent
    // fails with this message when the presenter is built, not later inside it.
    return new TutorialTooltipPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Calls presenter() each time, so injecting the same view twice replaces its presenter with a
   * new object.
   */
  private TutorialTooltipView injectTutorialTooltipView(TutorialTooltipView instance) {
    TutorialTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  private static final class Builder implements TutorialTooltipComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private TooltipContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      // checkNotNull throws NullPointerException at once, so a null parent component is caught at
      // this call and never reaches build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(TooltipContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TutorialTooltipComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class of a skipped input.
      // For example, view(v).build() without appComponent fails here.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, TooltipContract.View.class);
      return new DaggerTutorialTooltipComponent(brareliaApplicationComponent, view);
    }
  }
}
