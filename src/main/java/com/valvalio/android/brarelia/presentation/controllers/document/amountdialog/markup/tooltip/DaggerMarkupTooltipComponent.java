/*
 * Builds MarkupTooltipView's dependencies from two inputs, a MarkupTooltipPresenterModule and a
 * BrareliaApplicationComponent, and the Builder requires both. inject() passes the view to
 * injectMarkupTooltipView, which sets its presenter to the result of presenter(). That presenter
 * combines the module's view with four services read from the application component. Nothing is
 * cached, so each inject call produces a fresh presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerMarkupTooltipComponent implements MarkupTooltipComponent {
  private final MarkupTooltipPresenterModule markupTooltipPresenterModule;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerMarkupTooltipComponent(MarkupTooltipPresenterModule markupTooltipPresenterModuleParam, BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.markupTooltipPresenterModule = markupTooltipPresenterModuleParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MarkupTooltipView markupTooltipView) {
    injectMarkupTooltipView(markupTooltipView);
  }

  /**
   * Creates a new presenter on every call. Arguments are evaluated left to right: the module's
   * view, then the preference store, wall clock, authentication service and main thread scheduler.
   * The first one that is null throws a NullPointerException with the given message before the
   * constructor runs.
   */
  public MarkupTooltipPresenter presenter() {
    return new MarkupTooltipPresenter(MarkupTooltipPresenterModule_GetViewFactory.getView(markupTooltipPresenterModule), Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Returns the same instance it received, once its presenter field has been set.
   */
  private MarkupTooltipView injectMarkupTooltipView(MarkupTooltipView instance) {
    MarkupTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  public static final class Builder {
    private MarkupTooltipPresenterModule markupTooltipPresenterModule;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    public Builder markupTooltipPresenterModule(MarkupTooltipPresenterModule markupTooltipPresenterModule) {
      this.markupTooltipPresenterModule = Preconditions.checkNotNull(markupTooltipPresenterModule);
      return this;
    }

    public Builder brareliaApplicationComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    /**
     * Each checkBuilderRequirement throws an IllegalStateException if its setter was never called.
     * The setters reject null at once, so a built component always holds two non-null inputs.
     */
    public MarkupTooltipComponent build() {
      Preconditions.checkBuilderRequirement(markupTooltipPresenterModule, MarkupTooltipPresenterModule.class);
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerMarkupTooltipComponent(markupTooltipPresenterModule, brareliaApplicationComponent);
    }
  }
}
