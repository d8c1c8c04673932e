/*
 * Builds the object graph for a QuickbooksSyncIntroFragment from an app-level component, a view
 * and a subscribed flag that a Builder collects. On each inject call it makes a new
 * QuickbooksSyncIntroPresenter from the view, the flag and two services looked up from the app
 * component. It then stores that presenter in the fragment through the intro members injector.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerQuickbooksSyncIntroComponent implements QuickbooksSyncIntroComponent {
  private final QuickbooksSyncIntroContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * This is boxed and may be null, because the builder neither null-checks nor requires it, so the
   * presenter can receive null.
   */
  private final Boolean subscribed;

  private DaggerQuickbooksSyncIntroComponent(BrareliaApplicationComponent brareliaApplicationComponentParam, QuickbooksSyncIntroContract.View viewParam, Boolean subscribedParam) {
    view = viewParam;
    brareliaApplicationComponent = brareliaApplicationComponentParam;
    subscribed = subscribedParam;

  }

  public static QuickbooksSyncIntroComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Both app-component lookups go through checkNotNull, so a null service fails here with a
   * NullPointerException; subscribed is passed on without a check.
   */
  private QuickbooksSyncIntroPresenter quickbooksSyncIntroPresenter() {
    return new QuickbooksSyncIntroPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), subscribed, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(QuickbooksSyncIntroFragment target) {
    injectQuickbooksSyncIntroFragment(target);
  }

  private QuickbooksSyncIntroFragment injectQuickbooksSyncIntroFragment(QuickbooksSyncIntroFragment instance) {
    QuickbooksSyncIntroFragment_MembersInjector.injectPresenter(instance, quickbooksSyncIntroPresenter());
    return instance;
  }

  private static final class Builder implements QuickbooksSyncIntroComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private QuickbooksSyncIntroContract.View view;

    private Boolean subscribed;

    @Override
    public DaggerQuickbooksSyncIntroComponent.Builder appComponent(
        BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public DaggerQuickbooksSyncIntroComponent.Builder view(QuickbooksSyncIntroContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerQuickbooksSyncIntroComponent.Builder subscribed(Boolean subscribed) {
      // Unlike the other setters, this one accepts null without a check.
      this.subscribed = subscribed;
      return this;
    }

    @Override
    public QuickbooksSyncIntroComponent build() {
      // Only appComponent and view are required; if subscribed is left unset, the built
      // component's flag is null.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, QuickbooksSyncIntroContract.View.class);
      return new DaggerQuickbooksSyncIntroComponent(brareliaApplicationComponent, view, subscribed);
    }
  }
}
