/*
 * Builds the PayPal intro screen's presenter and fills four fields of a PayPalIntroFragment. A
 * Builder collects the data and analytics components, a lifecycle scope provider and the view, and
 * build() refuses to run until all four are set. inject() first creates a presenter that wraps
 * repositories, schedulers, tracking, error handling, the experiment and preferences. It then
 * gives the fragment the user repository and both schedulers straight from the data component.
 */
package com.valvalio.android.payments.intro;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPayPalIntroComponent implements PayPalIntroComponent {
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  private final PayPalIntroContract.View view;

  /**
   * Passed to the presenter unchanged so that its work can be tied to this lifecycle scope.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPayPalIntroComponent(DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PayPalIntroContract.View viewParam) {

    this.view = viewParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.analyticsComponent = analyticsComponentParam;
  }

  public static PayPalIntroComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new presenter on each call. Every dependency except the view and lifecycle provider
   * comes from the parent components at call time, and any null result throws
   * NullPointerException. The arguments must follow the presenter constructor's parameter order:
   * view, payments repository, background scheduler, main scheduler, lifecycle provider, tracking
   * service, error service, experiment, preference store.
   */
  private PayPalIntroPresenter payPalIntroPresenter() {
    return new PayPalIntroPresenter(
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
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PayPalIntroFragment fragment) {
    // Only mutates the fragment, so the returned instance is not needed.
    injectPayPalIntroFragment(fragment);
  }

  /**
   * Fills the fields in order: presenter, user repository, background scheduler, main scheduler.
   * The schedulers are requested from dataComponent again here, separately from the presenter's
   * request, so whether both get the same instances depends on the data component.
   */
  private PayPalIntroFragment injectPayPalIntroFragment(PayPalIntroFragment instance) {
    PayPalIntroFragment_MembersInjector.injectPresenter(instance, payPalIntroPresenter());
    PayPalIntroFragment_MembersInjector.injectUserRepository(
        instance,
        Preconditions.checkNotNull(
            dataComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"));
    PayPalIntroFragment_MembersInjector.injectBgScheduler(
        instance,
        Preconditions.checkNotNull(
            dataComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    PayPalIntroFragment_MembersInjector.injectMainScheduler(
        instance,
        Preconditions.checkNotNull(
            dataComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the four inputs, rejecting null in each setter.
   */
  private static final class Builder implements PayPalIntroComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private PayPalIntroContract.View view;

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
    public Builder view(PayPalIntroContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails if any setter was never called, so a half-configured component is never created.
     */
    @Override
    public PayPalIntroComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PayPalIntroContract.View.class);
      return new DaggerPayPalIntroComponent(
          dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
