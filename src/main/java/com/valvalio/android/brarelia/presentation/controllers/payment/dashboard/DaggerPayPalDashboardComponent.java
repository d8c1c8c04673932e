/*
 * Builds and injects the presenter for a PaypalDashboardFragment. The Builder takes a data
 * component, an analytics component, a lifecycle scope provider and the view, each null-checked
 * when set and checked for presence in build(). On inject the component builds two use cases and
 * then a PaypalDashboardPresenter from them, the view, the scope provider and services read from
 * the data component. Only the analytics tracking service comes from the analytics component. The
 * presenter is then written into the fragment. Nothing is cached, so each inject builds the whole
 * graph anew.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPayPalDashboardComponent implements PayPalDashboardComponent {
  private final AnalyticsComponent analyticsComponent;

  private final PaypalDashboardContract.View view;

  private final DataComponent dataComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPayPalDashboardComponent(DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, PaypalDashboardContract.View viewParam) {
    this.view = viewParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.analyticsComponent = analyticsComponentParam;

  }

  public static PayPalDashboardComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh use case per call from the data component's payments repository, user settings
   * repository and experiment. A null from any of those accessors throws NullPointerException
   * before construction.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Also reads the payment options repository. Each accessor is called again here, so the
   * repositories it gets are whatever the data component returns on this call.
   */
  private GetPaymentMethodViewModelUseCase getPaymentMethodViewModelUseCase() {
    return new GetPaymentMethodViewModelUseCase(Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private PaypalDashboardPresenter paypalDashboardPresenter() {
    // Arguments are evaluated left to right. The payments repository, user settings repository and
    // experiment are each requested three times per presenter: here and inside both use cases. The
    // first accessor that returns null aborts the rest. The schedulers come from the data
    // component, while the view and lifecycle scope provider pass through as given to the builder.
    return new PaypalDashboardPresenter(view, Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), payPalBannerUseCase(), getPaymentMethodViewModelUseCase(), Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaypalDashboardFragment fragment) {
    injectPaypalDashboardFragment(fragment);
  }

  /**
   * Builds the presenter graph and assigns it in one step; the fragment gets nothing else from
   * this component.
   */
  private PaypalDashboardFragment injectPaypalDashboardFragment(PaypalDashboardFragment instance) {
    PaypalDashboardFragment_MembersInjector.injectPresenter(instance, paypalDashboardPresenter());
    return instance;
  }

  private static final class Builder implements PayPalDashboardComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private PaypalDashboardContract.View view;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      // Rejects null right away with NullPointerException, and a second call overwrites the
      // earlier value.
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
    public Builder view(PaypalDashboardContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PayPalDashboardComponent build() {
      // Throws IllegalStateException for the first input whose setter was never called. The
      // setters already reject null, so these checks only catch omissions.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PaypalDashboardContract.View.class);
      return new DaggerPayPalDashboardComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
