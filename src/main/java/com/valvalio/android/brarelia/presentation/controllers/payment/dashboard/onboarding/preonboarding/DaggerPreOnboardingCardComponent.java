/*
 * Wires a PreOnboardingCardFragment to a new PreOnboardingCardPresenter. The nested builder
 * collects a data component, an analytics component, a lifecycle scope provider and the view.
 * build() requires all four, and the component keeps each one for later injections. On each inject
 * call the presenter is built from the view, the lifecycle provider and six services pulled from
 * the two parent components. It is then set on the fragment through the members injector's static
 * setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPreOnboardingCardComponent implements PreOnboardingCardComponent {
  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  private final PreOnboardingCardContract.View view;

  /**
   * Passed to the presenter unchanged on each injection, so all presenters built by one component
   * share this lifecycle scope.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPreOnboardingCardComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PreOnboardingCardContract.View viewParam) {

    this.view = viewParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.analyticsComponent = analyticsComponentParam;
  }

  public static PreOnboardingCardComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter per call. The arguments are positional, so their order must follow the
   * presenter constructor's parameters: background scheduler before main scheduler, and the
   * lifecycle provider between the schedulers and the error service. Each parent-component method
   * is called now, and a null result throws NullPointerException with the message shown instead of
   * being passed on.
   */
  @SuppressWarnings("unchecked")
  private PreOnboardingCardPresenter preOnboardingCardPresenter() {
    return new PreOnboardingCardPresenter(
        view,
        Preconditions.checkNotNull(
            dataComponent.paymentsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            dataComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Replaces the fragment's presenter on every call, so repeated injection leaves the fragment
   * with the newest presenter.
   */
  @Override
  public void inject(PreOnboardingCardFragment fragment) {
    injectPreOnboardingCardFragment(fragment);
  }

  @SuppressWarnings("unchecked")
  private PreOnboardingCardFragment injectPreOnboardingCardFragment(
      PreOnboardingCardFragment instance) {
    PreOnboardingCardFragment_MembersInjector.injectPresenter(
        instance, preOnboardingCardPresenter());
    return instance;
  }

  /**
   * Each setter throws NullPointerException immediately for null and returns the builder for
   * chaining. A later call to the same setter overwrites the earlier value.
   */
  private static final class Builder implements PreOnboardingCardComponent.Builder {
    private AnalyticsComponent analyticsComponent;

    private DataComponent dataComponent;

    private PreOnboardingCardContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public Builder dataComponent(DataComponent builderDataComponent) {
      this.dataComponent = Preconditions.checkNotNull(builderDataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent builderAnalyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(builderAnalyticsComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> builderLifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(builderLifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(PreOnboardingCardContract.View builderView) {
      this.view = Preconditions.checkNotNull(builderView);
      return this;
    }

    /**
     * Requirements are checked in the order data, analytics, lifecycle provider, view, and the
     * first unset one throws IllegalStateException naming that type. Example: a builder given
     * everything except lifecycleScopeProvider fails on the third check naming
     * LifecycleScopeProvider, and the view check is never reached.
     */
    @Override
    public PreOnboardingCardComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PreOnboardingCardContract.View.class);
      return
          new DaggerPreOnboardingCardComponent(
              dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
