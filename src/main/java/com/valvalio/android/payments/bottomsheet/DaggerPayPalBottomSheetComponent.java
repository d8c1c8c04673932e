/*
 * Assembles the PayPal bottom sheet presenter from two parent components, a data component and an
 * analytics component, plus three per-screen inputs: a lifecycle scope provider, the sheet's view
 * and the payment source. The Builder collects all five, null-checks each setter and refuses to
 * build until every one is set. inject passes the fragment to injectPaypalBottomSheetFragment,
 * which calls paypalBottomSheetPresenter(). That call builds a new PayPalBannerUseCase and
 * ErrorService and pulls the remaining services from the two parent components. Nothing is cached,
 * so each injection creates new objects. Repositories are shared only when a parent component's
 * getter returns the same instance.
 */
package com.valvalio.android.payments.bottomsheet;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.payments.PaymentSource;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPayPalBottomSheetComponent implements PayPalBottomSheetComponent {
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  /**
   * Passed unchanged to the presenter, which receives it alongside the schedulers.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final PaypalBottomSheetContract.View view;

  private final PaymentSource source;

  private DaggerPayPalBottomSheetComponent(DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PaypalBottomSheetContract.View viewParam, PaymentSource sourceParam) {
    this.view = viewParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.analyticsComponent = analyticsComponentParam;
    this.source = sourceParam;

  }

  public static PayPalBottomSheetComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Makes a new use case on each call. If any getter returns null, checkNotNull throws
   * NullPointerException with the shown message.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built anew for each presenter from the application context and the authenticated application.
   */
  private ErrorService errorService() {
    return new ErrorService(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  private PaypalBottomSheetPresenter paypalBottomSheetPresenter() {
    // Arguments must follow the presenter constructor's order. paymentsRepository, experiment and
    // userSettingsRepository are fetched here and again inside payPalBannerUseCase, so each getter
    // is called twice per presenter. Only the analytics tracking service comes from
    // analyticsComponent. The view, lifecycle scope provider and source are passed as stored.
    return new PaypalBottomSheetPresenter(view, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, payPalBannerUseCase(), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), source, Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsProviderAccountRepository(), "Cannot return null from a non-@Nullable component method"), errorService(), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaypalBottomSheetFragment fragment) {
    injectPaypalBottomSheetFragment(fragment);
  }

  private PaypalBottomSheetFragment injectPaypalBottomSheetFragment(
      PaypalBottomSheetFragment instance) {
    // Sets a newly built presenter, replacing any the fragment already held.
    PaypalBottomSheetFragment_MembersInjector.injectPresenter(instance, paypalBottomSheetPresenter());
    return instance;
  }

  private static final class Builder implements PayPalBottomSheetComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private PaypalBottomSheetContract.View view;

    private PaymentSource source;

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
    public Builder view(PaypalBottomSheetContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder source(PaymentSource source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public PayPalBottomSheetComponent build() {
      // Each missing input throws IllegalStateException naming its class, checked in this order.
      // For example, a build without source passes the first four checks and fails at the last.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PaypalBottomSheetContract.View.class);
      Preconditions.checkBuilderRequirement(source, PaymentSource.class);
      return new DaggerPayPalBottomSheetComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, view, source);
    }
  }
}
