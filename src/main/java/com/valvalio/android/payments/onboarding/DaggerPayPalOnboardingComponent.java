/*
 * Builds the PayPal onboarding screen's presenter and places it in a PaypalOnboardingFragment. A
 * Builder collects the data and analytics components, a lifecycle scope provider and the view.
 * build() requires all four before creating the component. inject() creates a presenter from
 * payments and user-settings repositories, both schedulers, the lifecycle provider, the view and
 * the tracking service, then stores it in the fragment.
 */
package com.valvalio.android.payments.onboarding;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPayPalOnboardingComponent implements PayPalOnboardingComponent {
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  private final PaypalOnboardingContract.View view;

  /**
   * Stored here and handed unchanged to every presenter this component makes.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPayPalOnboardingComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PaypalOnboardingContract.View viewParam) {

    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.view = viewParam;
    this.analyticsComponent = analyticsComponentParam;
  }

  public static PayPalOnboardingComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Makes a fresh presenter on each call, fetching its repositories, schedulers and tracking
   * service from the parent components. A null from any of them throws NullPointerException with
   * the given message. The arguments follow the constructor order: payments repository, background
   * scheduler, main scheduler, lifecycle provider, view, settings repository, tracking service.
   */
  private PayPalOnboardingPresenter payPalOnboardingPresenter() {
    return new PayPalOnboardingPresenter(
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
        view,
        Preconditions.checkNotNull(
            dataComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaypalOnboardingFragment fragment) {
    // The fragment's class name spells Paypal differently from the component's, and these names
    // must match the real types exactly.
    injectPaypalOnboardingFragment(fragment);
  }

  private PaypalOnboardingFragment injectPaypalOnboardingFragment(PaypalOnboardingFragment instance) {
    // Uses the static setter, so the fragment gets the presenter made just above, not one from a
    // Provider.
    PaypalOnboardingFragment_MembersInjector.injectPresenter(instance, payPalOnboardingPresenter());
    return instance;
  }

  /**
   * Setters return the builder for chaining and throw on null arguments.
   */
  private static final class Builder implements PayPalOnboardingComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private PaypalOnboardingContract.View view;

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
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(PaypalOnboardingContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PayPalOnboardingComponent build() {
      // Each check fails when its setter was skipped, so construction never sees a missing input.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PaypalOnboardingContract.View.class);
      return new DaggerPayPalOnboardingComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
