/*
 * Builds the activity feed's objects from an application component plus a view and a lifecycle
 * scope, all supplied through the Builder. build() refuses to proceed unless all three were set.
 * inject() then constructs a new ActivityFeedPresenter and a new BannerPresenter on every call,
 * pulling each dependency from the application component and rejecting null ones. The view and
 * lifecycle scope go straight into the feed presenter, so they stay fixed for the life of one
 * component instance.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerActivityFeedComponent implements ActivityFeedComponent {
  /**
   * Every application-wide dependency comes from here, and each accessor is called again whenever
   * a presenter is built.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final ActivityFeedContract.View view;

  /**
   * This wildcard-typed scope is passed unchanged into ActivityFeedPresenter.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;


  @Override
  public void inject(ActivityFeedFragment fragment) {
      // The return value of injectActivityFeedFragment is discarded because the fragment is
      // modified in place.
      injectActivityFeedFragment(fragment);
  }

  /**
   * The constructor is private, so instances only come from Builder.build(), which has already
   * checked that all three arguments are non-null.
   */
  private DaggerActivityFeedComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      ActivityFeedContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  /**
   * Each call returns a fresh, empty builder, so no state is shared between builders.
   */
  public static ActivityFeedComponent.Builder builder() {
    return new Builder();
  }

  /**
   * This is unscoped: each call builds a new presenter, so two fragments injected by one component
   * get separate presenters. Arguments are evaluated left to right, and a null from any accessor
   * throws before construction. Their order must match the ActivityFeedPresenter constructor.
   * backgroundThreadScheduler() is supplied twice, as the 6th and 13th arguments.
   */
  private ActivityFeedPresenter activityFeedPresenter() {
    return new ActivityFeedPresenter(
        view,
        Preconditions.checkNotNull(brareliaApplicationComponent.activityFeedRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.documentDetailRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * This is also unscoped. Fifteen dependencies are fetched and null-checked left to right before
   * construction, and each call yields a fresh BannerPresenter.
   */
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(
        Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Assigns the fields in the order presenter, banner presenter, experiment, through the
   * injector's static setters rather than its providers. If building the feed presenter throws, no
   * field is set. A failure in bannerPresenter() leaves the presenter already assigned.
   */
  private ActivityFeedFragment injectActivityFeedFragment(ActivityFeedFragment instance) {
    ActivityFeedFragment_MembersInjector.injectPresenter(instance, activityFeedPresenter());
    ActivityFeedFragment_MembersInjector.injectBannerPresenter(instance, bannerPresenter());
    ActivityFeedFragment_MembersInjector.injectBrareliaExperiment(
        instance,
        Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method")
    );
    // Returns the same instance it received.
    return instance;
  }

  /**
   * Holds the arguments until build(). The setters may be called in any order and more than once,
   * and the last value wins.
   */
  private static final class Builder implements ActivityFeedComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private ActivityFeedContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DaggerActivityFeedComponent.Builder appComponent(
        BrareliaApplicationComponent brareliaApplicationComponent) {
      // A null argument throws at the setter, so each builder field is either unset or non-null.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public DaggerActivityFeedComponent.Builder view(ActivityFeedContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerActivityFeedComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public ActivityFeedComponent build() {
      // Each check throws if its setter was never called, and the checks run in this order. For
      // example, if both view and lifecycleScopeProvider are missing, the exception names
      // ActivityFeedContract.View because that check runs first.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, ActivityFeedContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      // The builder's current references are copied into final fields of the new component.
      // Setting the builder again after build() therefore does not change components already
      // built.
      return new DaggerActivityFeedComponent(
          brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
