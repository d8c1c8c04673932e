/*
 * Builds what the payments on-boarding screen needs. A builder collects the application component,
 * the screen's view and a lifecycle scope provider, and build() checks that all three were given.
 * inject() then hands a PaymentsOnBoardingFragment a presenter made from that view and scope
 * provider plus eight services taken from the application component. Calls must go builder(), the
 * three setters in any order, build(), then inject(). Each inject() makes a new presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPaymentsOnBoardingComponent implements PaymentsOnBoardingComponent {
  /**
   * Read again each time a presenter is made, so every inject() asks it afresh for all eight
   * services.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final PaymentsOnBoardingContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPaymentsOnBoardingComponent(
      BrareliaApplicationComponent brareliaApplicationComponent,
      PaymentsOnBoardingContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
  }

  public static PaymentsOnBoardingComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is cached, so each call makes a new presenter. Arguments are evaluated left to right,
   * so the first application-component method that returns null throws a NullPointerException with
   * the given message, and no presenter is made.
   */
  private PaymentsOnBoardingPresenter paymentsOnBoardingPresenter() {
    return new PaymentsOnBoardingPresenter(
        view,
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.providePaymentsProviderService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.wallClock(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.okHttpClient(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaymentsOnBoardingFragment target) {
    injectPaymentsOnBoardingFragment(target);
  }

  /**
   * Writes the presenter straight into the fragment's field. inject() ignores the returned
   * instance.
   */
  private PaymentsOnBoardingFragment injectPaymentsOnBoardingFragment(
      PaymentsOnBoardingFragment instance) {
    PaymentsOnBoardingFragment_MembersInjector.injectPresenter(instance, paymentsOnBoardingPresenter());
    return instance;
  }

  private static final class Builder implements PaymentsOnBoardingComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private PaymentsOnBoardingContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    /**
     * Each setter rejects null at once with a NullPointerException, so a missing dependency fails
     * either here or in build().
     */
    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(PaymentsOnBoardingContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    /**
     * Checks in this order: application component, view, scope provider. The first setter that was
     * never called makes build() throw an IllegalStateException naming that class.
     */
    @Override
    public PaymentsOnBoardingComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, PaymentsOnBoardingContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerPaymentsOnBoardingComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
