/*
 * Builds the PayPal help screen's presenter and places it in a PayPalHelpFragment, using Dagger's
 * Preconditions for null checks. The caller gets a Builder from builder(), sets all five inputs,
 * then calls build(). The component keeps the data and analytics components, the source and the
 * view. On each inject() call it creates a presenter from those values and writes it into the
 * fragment's presenter field.
 */
package com.valvalio.android.payments.help;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPayPalHelpComponent implements PayPalHelpComponent {
  /**
   * The component keeps these values for its whole life, and payPalHelpPresenter() reads them
   * again on every injection.
   */
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  private final Source source;

  private final PayPalHelpContract.View view;

  private DaggerPayPalHelpComponent(DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, Source sourceParam,
      PayPalHelpContract.View viewParam) {

    this.analyticsComponent = analyticsComponentParam;

    this.dataComponent = dataComponentParam;
    this.view = viewParam;
    this.source = sourceParam;
  }

  /**
   * Each call returns a new, empty Builder, so two builders never share values.
   */
  public static PayPalHelpComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Makes a new presenter on every call; none is cached. The analytics service and the experiment
   * are fetched from the parent components each time, and a null from either throws
   * NullPointerException with the given message. The view and source are passed through as the
   * builder received them.
   */
  private PayPalHelpPresenter payPalHelpPresenter() {
    return new PayPalHelpPresenter(
        Preconditions.checkNotNull(
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"),
        view,
        source);
  }

  @Override
  public void inject(PayPalHelpFragment fragment) {
    // The returned fragment is ignored, because injection only changes the instance passed in.
    injectPayPalHelpFragment(fragment);
  }

  private PayPalHelpFragment injectPayPalHelpFragment(PayPalHelpFragment instance) {
    // Calls the injector's static setter directly, so no Provider is involved and the presenter is
    // made right here.
    PayPalHelpFragment_MembersInjector.injectPresenter(instance, payPalHelpPresenter());
    return instance;
  }

  /**
   * Holds values between the setter calls and build(). Fields stay null until their setters run.
   */
  private static final class Builder implements PayPalHelpComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private Source source;

    private PayPalHelpContract.View view;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      // A null argument fails here at once, not later in build().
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
    public Builder source(Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public Builder view(PayPalHelpContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PayPalHelpComponent build() {
      // Each check fails if its setter was never called, so all five inputs, including
      // lifecycleScopeProvider, must be set before a component can exist.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(source, Source.class);
      Preconditions.checkBuilderRequirement(view, PayPalHelpContract.View.class);
      return new DaggerPayPalHelpComponent(
          dataComponent, analyticsComponent, lifecycleScopeProvider, source, view);
    }
  }
}
